/*
 * Looks up resource ids by name and type in the app's own package through getIdentifier, and
 * getString also resolves the string text.
 */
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

    public static int getId(String idStr, Context context) {

        return getIdentifier(idStr, ID_TYPE, context);

    }

    public static int getLayout(String idStr, Context context) {

        return getIdentifier(idStr, LAYOUT_TYPE, context);

    }

    public static int getStyle(String idStr, Context context) {

        return getIdentifier(idStr, STYLE_TYPE, context);

    }

    public static int getDrawable(String idStr, Context context) {

        return getIdentifier(idStr, DRAWABLE_TYPE, context);

    }

    public static String getString(String idStr, Context context) {
        int id = getIdentifier(idStr, STRING_TYPE, context);
        // A name with no matching string resource passes id 0 here, and Resources.getString
        // rejects that with Resources.NotFoundException.
        return context.getResources().getString(id);
    }

    private static int getStringId(String idStr, Context context) {
        return getIdentifier(idStr, STRING_TYPE, context);
    }

    private static int getIdentifier(String idStr, String type, Context context) {
        int id = 0;
        // getIdentifier returns 0 for an unknown name, so the loop tries up to three times and
        // stops at the first nonzero id, and a name that never resolves returns 0.
        for (int i = 0; id == 0 && i < 3; i++) {
            id = context.getResources()
                    .getIdentifier(idStr, type, context.getPackageName());
        }
        return id;
    }
}
