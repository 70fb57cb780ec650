package com.dalvadex.common.clickable;

import android.content.Context;

/**
 * 资源工具
 */
@SuppressWarnings("ALL")
public final class ResourceUtils {

    private final static String ID_TYPE = "id";
    private final static String LAYOUT_TYPE = "layout";
    private final static String STYLE_TYPE = "style";
    private final static String DRAWABLE_TYPE = "drawable";
    private final static String STRING_TYPE = "string";

    public static int getId(String idStr, Context activity) {

        return getIdentifier2(idStr, ID_TYPE, activity);

    }

    public static int getLayout(String idStr, Context activity) {

        return getIdentifier2(idStr, LAYOUT_TYPE, activity);

    }

    public static int getStyle(String idStr, Context activity) {

        return getIdentifier2(idStr, STYLE_TYPE, activity);

    }

    public static int getDrawable(String idStr, Context activity) {

        return getIdentifier2(idStr, DRAWABLE_TYPE, activity);

    }

    public static String getString2(String idStr, Context activity) {
        int i = getIdentifier2(idStr, STRING_TYPE, activity);
        return activity.getResources().getString(i);
    }

    private static int getStringId(String idStr, Context activity) {
        return getIdentifier2(idStr, STRING_TYPE, activity);
    }

    private static int getIdentifier2(String idStr, String type, Context activity) {
        int num = 0;
        for (int i = 0; num == 0 && i < 3; i++) {
            num = activity.getResources()
                    .getIdentifier(idStr, type, activity.getPackageName());
        }
        return num;
    }
}
