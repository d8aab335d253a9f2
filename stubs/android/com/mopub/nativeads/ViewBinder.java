// Stands in for the MoPub ads SDK's native ad view binder (not served by any registry). No native
// ad is ever shown, so the ids are not kept.
package com.mopub.nativeads;

public class ViewBinder {
    public static class Builder {
        public Builder(int layoutId) {
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder();
        }
    }
}
