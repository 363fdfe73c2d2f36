package io.dcloud.feature.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the uni-MP SDK's DCSDKInitConfig: the runtime's menu and background settings,
 * kept as given (the mini-program runtime is a host and draws no menu).
 */
public class DCSDKInitConfig {
    final boolean capsule;
    final String menuDefFontSize;
    final String menuDefFontColor;
    final String menuDefFontWeight;
    final List<MenuActionSheetItem> menuActionSheetItems;
    final boolean enableBackground;
    final boolean uniMPFromRecents;

    private DCSDKInitConfig(Builder builder) {
        capsule = builder.capsule;
        menuDefFontSize = builder.menuDefFontSize;
        menuDefFontColor = builder.menuDefFontColor;
        menuDefFontWeight = builder.menuDefFontWeight;
        menuActionSheetItems = builder.menuActionSheetItems;
        enableBackground = builder.enableBackground;
        uniMPFromRecents = builder.uniMPFromRecents;
    }

    public static class Builder {
        private boolean capsule = true;
        private String menuDefFontSize;
        private String menuDefFontColor;
        private String menuDefFontWeight;
        private List<MenuActionSheetItem> menuActionSheetItems = new ArrayList<>();
        private boolean enableBackground;
        private boolean uniMPFromRecents = true;

        public Builder setCapsule(boolean capsule) {
            this.capsule = capsule;
            return this;
        }

        public Builder setMenuDefFontSize(String size) {
            this.menuDefFontSize = size;
            return this;
        }

        public Builder setMenuDefFontColor(String color) {
            this.menuDefFontColor = color;
            return this;
        }

        public Builder setMenuDefFontWeight(String weight) {
            this.menuDefFontWeight = weight;
            return this;
        }

        public Builder setMenuActionSheetItems(List<MenuActionSheetItem> items) {
            this.menuActionSheetItems = items;
            return this;
        }

        public Builder setEnableBackground(boolean enableBackground) {
            this.enableBackground = enableBackground;
            return this;
        }

        public Builder setUniMPFromRecents(boolean fromRecents) {
            this.uniMPFromRecents = fromRecents;
            return this;
        }

        public DCSDKInitConfig build() {
            return new DCSDKInitConfig(this);
        }
    }
}
