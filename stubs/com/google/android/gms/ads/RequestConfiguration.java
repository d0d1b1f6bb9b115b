/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves. No network:
 * it keeps what it is given and hands each load an ad that shows nothing.
 */
package com.google.android.gms.ads;

public class RequestConfiguration {
	public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
	public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
	public static final String MAX_AD_CONTENT_RATING_PG = "PG";

	private final int tagForChildDirectedTreatment;
	private final String maxAdContentRating;

	private RequestConfiguration(Builder builder) {
		tagForChildDirectedTreatment = builder.tagForChildDirectedTreatment;
		maxAdContentRating = builder.maxAdContentRating;
	}

	public int getTagForChildDirectedTreatment() {
		return tagForChildDirectedTreatment;
	}

	public String getMaxAdContentRating() {
		return maxAdContentRating;
	}

	public Builder toBuilder() {
		return new Builder().setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
				.setMaxAdContentRating(maxAdContentRating);
	}

	public static class Builder {
		private int tagForChildDirectedTreatment = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
		private String maxAdContentRating = "";

		public Builder setTagForChildDirectedTreatment(int tag) {
			tagForChildDirectedTreatment = tag;
			return this;
		}

		public Builder setMaxAdContentRating(String rating) {
			maxAdContentRating = rating;
			return this;
		}

		public RequestConfiguration build() {
			return new RequestConfiguration(this);
		}
	}
}
