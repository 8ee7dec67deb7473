// Stand-in for SponsorPay's publisher SDK: the intent of its offer wall for the started user.
package com.sponsorpay.sdk.android.publisher;

import android.content.Context;
import android.content.Intent;

import aw.a_2;

public class SponsorPayPublisher {
	public static final String OFFER_WALL = "com.sponsorpay.OFFER_WALL";

	public static Intent a(Context context, boolean shouldStayOpen) {
		return new Intent(OFFER_WALL).setPackage(context.getPackageName())
				.putExtra("app_id", a_2.appId).putExtra("user_id", a_2.userId)
				.putExtra("stay_open", shouldStayOpen);
	}
}
