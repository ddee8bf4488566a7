package com.zenbefen.android.factory.compdlna;

public final class R {
    private R() {}

    public static final class string {
        public static final int action_settings = 2131755109;
        public static final int app_name = 2131755205;
        public static final int hello_world = 2131755806;

        private string() {}
    }

    public static final class layout {
        public static final int compdlna_list = 2131493117;

        private layout() {}
    }

    public static final class id {
        public static final int listView = 2131298897;

        private id() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165277;
        public static final int activity_vertical_margin = 2131165278;

        private dimen() {}
    }
}
