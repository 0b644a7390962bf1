// Small replacement for the LoadToast library (a toast that shows progress text, then success),
// which no registry here serves. It hands its text on to android.widget.Toast.
package net.steamcrafted.loadtoast;

import android.content.Context;
import android.widget.Toast;

public class LoadToast {

	private final Context context;
	private String text = "";

	public LoadToast(Context context) {
		this.context = context;
	}

	public LoadToast setText(String text) {
		this.text = text;
		return this;
	}

	public void show() {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public void success() {
		// This shows a plain "Done" toast, where the library animates its own toast to success.
		Toast.makeText(context, "Done", Toast.LENGTH_SHORT).show();
	}
}
