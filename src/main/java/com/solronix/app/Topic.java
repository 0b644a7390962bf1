/*
 * Holds a fixed table of 38 display strings, filled once in the constructor and read through the
 * public `title` array.
 */
package com.solronix.app;

public class Topic {
	/**
	 * The array is public and mutable, so callers can read or overwrite entries directly.
	 */
	public String[] title;
	public Topic(){
		// The length is fixed at 38, so valid indexes run from 0 to 37. Any index outside that
		// range throws `ArrayIndexOutOfBoundsException`.
		title = new String[38];
		// Index 0 is empty, so the filled entries run from index 1 to 33.
		title[0] = "";
		title[1] = "can you sue a doctor for wrong diagnosis";
title[2] = "business doctoral programs online";
title[3] = "personal injury attorney cape coral fl";
title[4] = "educational leadership doctoral programs online";
title[5] = "motorcycle accident attorney orange county";
title[6] = "bitcoin mining cloud computing";
title[7] = "car insurance comparison quote";
title[8] = "digital marketing certificate programs online";
title[9] = "digital marketing classes online";
// Entries 10 and 11 repeat entries 8 and 9 exactly, so a random pick is more likely to land on
// those two texts.
title[10] = "digital marketing certificate programs online";
title[11] = "digital marketing classes online";
title[12] = "cars with cheapest insurance rates";
title[13] = " বিশ্বের প্রস্থতম নদীর নাম আমাজান";
title[14] = " চা পানে শীর্ষ দেশ চীন";
title[15] = " বিশ্বের বৃহত্তম বইমেলা অনুষ্ঠিত হয় ফ্রাঙ্কফুর্ট";
title[16] = "সবচেয়ে বেশি সময় মহাশূন্যে কাটানো নভোচারী রাশিয়া";
title[17] = "বিশ্বের প্রথম ধুমপানমুক্ত দেশ ভূটান";
title[18] = "বিশ্বে সবচেয়ে বেশি লোক বাস করে চীনে";
title[19] = "জনসংখ্যার দিক দিয়ে পৃথিবীতে বাংলাদেশের অবস্থান অষ্টম";
title[20] = " বিশ্বের সর্ববৃহৎ মালবাহী জাহাজের নাম দ্য গ্লোব";
title[21] = "পৃথিবীতে বেশি বৃষ্টিপাত হয় চেরাপুঞ্জি";
title[22] = "কৃষি পণ্য আমদানিতে বিশ্বের শীর্ষ দেশ চীন";
title[23] = "Brazil has the largest area of rainforest";
title[24] = "আফ্রিকার সাব সাহারা অঞ্চলে জনসংখ্যা সবচেয়ে দ্রুত বৃদ্ধি পাচ্ছে";
title[25] = "Canada is the world’s second-largest country";
title[26] = "পৃথিবীর সর্বপ্রথম কফি হাউজ কায়রোতে ১৫১১ সালে সালে প্রতিষ্ঠিত হয়";
title[27] = " বিশ্বে প্রথম বায়োমেট্রিক পদ্ধতিতে সিমকার্ড নিবন্ধন শুরু হয় ২০১৩ সালে";
title[28] = "পৃথিবীর দীর্ঘতম রেলপথ হচ্ছে ট্রান্স সাইবেরিয়ান";
title[29] = "জনসংখ্যার দিক থেকে মুসলিম বিশ্বে বাংলাদেশের স্থান চতুর্থ";
title[30] = " পোশাক রপ্তানিতে বাংলাদেশের অবস্থান বিশ্বে দ্বিতীয়";
title[31] = " প্রতি হাজারে শিশু মৃত্যুহারে শীর্ষ দেশ অ্যাঙ্গোলা";
title[32] = "Oliver Twist’ is written by Dickens";
title[33] = " পবিত্র কুরআনের দীর্ঘতম সূরা বাকারা";
// Indexes 34 to 37 are empty strings rather than null, so callers reading them get blank text
// instead of a `NullPointerException`.
title[34] = "";
title[35] = "";
title[36] = "";
title[37] = "";
	}
}
