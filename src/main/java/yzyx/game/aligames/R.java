package yzyx.game.aligames;

public final class R {
    public static final class attr {
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130837504;
    }

    public static final class string {
        // 表示应用名称字符串的资源 ID。
        public static final int app_name = 2130903040;
    }
}
