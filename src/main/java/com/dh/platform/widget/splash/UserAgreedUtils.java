/*
 * Runs the user-agreement and privacy-policy consent flow. It picks one of three dialogs (game
 * preview, updated agreements, first install), builds the dialog's HTML from an agreement JSON
 * config and maps dialog button codes back to the caller as SCHEME.OK or SCHEME.FAIL. The config
 * comes from an asset file unless requestAgreement has stored a remote copy under "new_agreement"
 * in shared preferences; both are keyed by channel, with "common" as the fallback. Accepted
 * versions are kept as a key-to-version JSON under "user_agreed_remark". When they differ from the
 * fetched config, "user_agreed_updata_index" is set, and the next showUserAgreedsDialog call shows
 * the update dialog. State is held in static fields, so getInstance must run first to set the
 * activity and channel that later calls rely on.
 */
package com.dh.platform.widget.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHSPUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.utils.PlatformHelper;
import com.dh.server.DHUrl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAgreedUtils {


    /**
     * Created eagerly and returned by every getInstance call; all callers share one callback,
     * remark map and dialog state.
     */
    private static UserAgreedUtils instance = new UserAgreedUtils();
    /**
     * Holds the activity last passed to getInstance. The dialog listener and the link methods use
     * it instead of taking an activity parameter.
     */
    private static Activity currentActivity;
    /**
     * Set just before a first-install or update dialog is shown. A reconfirm OK reads it to choose
     * which remark to save: any value other than TYPE_FRIST_INSTALL is saved as an update.
     */
    private static int dialogType = 0; //区分当前对话框类型
    /**
     * Re-read from the cache on each getInstance. getChannelAgreementJson may overwrite it with
     * "common" when the config has no entry for it.
     */
    private static String channel = ""; //渠道，不同渠道不同协议
    /**
     * Maps agreement key to version for what the user is being shown. buildUserAgreedHtml fills it
     * and getUpdatedAgreements replaces it; it is only persisted when the user accepts.
     */
    private JSONObject remarkJson = new JSONObject(); //用户协议备注
    /**
     * Replaced on every showUserAgreedsDialog call. The dialog listener reports to it only with
     * SCHEME.OK or SCHEME.FAIL.
     */
    private UserAgreedDialog.MessageListener callback;

    private UserAgreedUtils() {

    }

    /**
     * A missing or empty "user_agreed_channel" cache value both give "common", because
     * TextUtils.isEmpty treats null as empty.
     */
    public static UserAgreedUtils getInstance(Activity activity) {

        currentActivity = activity;

        if (TextUtils.isEmpty(CacheManager.getString("user_agreed_channel"))) {
            channel = "common";
        } else {
            channel = CacheManager.getString("user_agreed_channel");
        }

        return instance;
    }


    /**
     * Type 0 matches no TYPE_ constant, so only the update flag and the first-install check decide
     * what is shown.
     */
    public void showUserAgreedsDialog(Activity context, UserAgreedDialog.MessageListener messageListener) {

        showUserAgreedsDialog(context, 0, messageListener);
    }

    /**
     * Game preview is shown only when requested explicitly. Otherwise a pending update wins over
     * first install. If neither applies, or the built HTML is empty, no dialog appears and the
     * callback is not called here.
     */
    public void showUserAgreedsDialog(Activity context, int type, UserAgreedDialog.MessageListener messageListener) {

        callback = messageListener;

        if (type == SCHEME.TYPE_GAME_PREVIEW) { //游戏预览对话框
            Log.d("is game preview");
            String html = buildUserAgreedHtml(context);
            if (!TextUtils.isEmpty(html)) {
                dialogType = SCHEME.TYPE_GAME_PREVIEW;
                UserAgreedDialog dialog = UserAgreedDialog.newInstance(dialogType, "温馨提醒", html);
                dialog.setMessageListener(dialogListener);
                dialog.show(context.getFragmentManager(), "GamePreview");
            }

        } else if (isUserAgreedUpdataIndex(context)) { //更新提醒对话框,优先更新的，再弹出初次安装对话框
            // getNewAgreements also advances remarkJson to the new versions, and that map is what
            // saveUpdataRemark later persists.
            String html = buildUpdataHtml(context, getNewAgreements(context));
            if (!TextUtils.isEmpty(html)) {
                dialogType = SCHEME.TYPE_UPDATA;
                UserAgreedDialog dialog = UserAgreedDialog.newInstance(dialogType, "更新提醒", html);
                dialog.setMessageListener(dialogListener);
                dialog.show(context.getFragmentManager(), "UserAgreedUpdata");
            }
        } else if (isFristInstall(context)) { //首次安装对话框
            Log.d("isFristInstall");
            String html = buildUserAgreedHtml(context);
            if (!TextUtils.isEmpty(html)) {
                dialogType = SCHEME.TYPE_FRIST_INSTALL;
                UserAgreedDialog dialog = UserAgreedDialog.newInstance(dialogType, "温馨提醒", html);
                dialog.setMessageListener(dialogListener);
                dialog.show(context.getFragmentManager(), "FristInstall");
            }
        }


    }

    /**
     * Every dialog this class opens reports here, including the reconfirm and preview-tips
     * dialogs. Example: first-install cancel (11) opens the reconfirm dialog; reconfirm OK (30)
     * then saves the remark chosen by dialogType and returns OK.
     */
    private UserAgreedDialog.MessageListener dialogListener = new UserAgreedDialog.MessageListener() {
        @Override
        public void onBack(int code, String msg) {
            Log.d("code:" + code);
            if (code == SCHEME.FRIST_INSTALL_CLICK_OK) {
                saveFirstInstallRemark(currentActivity);
                callback.onBack(SCHEME.OK, msg);

            } else if (code == SCHEME.UPDATA_CLICK_OK) {
                saveUpdataRemark(currentActivity);
                callback.onBack(SCHEME.OK, msg);
            } else if (code == SCHEME.UPDATA_CLICK_FAIL || code == SCHEME.FRIST_INSTALL_CLICK_FAIL) {
                showReconfirmDialog(currentActivity);
            } else if (code == SCHEME.RECONFIRM_CLICK_OK) {
                if (dialogType == SCHEME.TYPE_FRIST_INSTALL) {
                    saveFirstInstallRemark(currentActivity);
                    callback.onBack(SCHEME.OK, msg);
                } else {
                    saveUpdataRemark(currentActivity);
                    callback.onBack(SCHEME.OK, msg);
                }
            } else if (code == SCHEME.RECONFIRM_CLICK_FAIL) {
                // A reconfirm refusal opens the preview page only when this cached URL starts with
                // "http". Otherwise the caller receives FAIL.
                String url = CacheManager.getString("game_preview_url");
                Log.d(url);
                if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                    callback.onBack(SCHEME.FAIL, msg);
                } else {
                    PrivacyPolicyTipsDialog dialog = PrivacyPolicyTipsDialog.newInstance(url);
                    dialog.setMessageListener(dialogListener);
                    dialog.showDialog(currentActivity, "PrivacyPolicyTipsDialog");
                }
            } else if (code == SCHEME.GAME_PREVIEW_CLICK_OK) {
                // Reopens the agreement through the game-preview branch, which ignores the update
                // and first-install checks, so the user gets another chance to accept.
                showUserAgreedsDialog(currentActivity, SCHEME.TYPE_GAME_PREVIEW, callback);
            } else if (code == SCHEME.GAME_PREVIEW_CLICK_FAIL) {
                //不做处理
            } else {
                // Any code not matched above, including the plain OK and FAIL values, is reported
                // to the caller as FAIL.
                callback.onBack(SCHEME.FAIL, msg);
            }
        }
    };

    private void showReconfirmDialog(Activity context) {
        // Both texts are passed empty.
        ReconfirmDialog dialog = ReconfirmDialog.newInstance("", "");
        dialog.setMessageListener(dialogListener);
        dialog.showDialog(context, "ReconfirmDialog");
    }

    //获取用户协议及隐私政策配置数据
    public void requestAgreement(final Context context) {
        //配置了跳过检查时不请求远端
        String isJump = CacheManager.getString("jump_agreement_update_check");
        // Only the exact string "true" skips the request; the stored config and flags are then
        // left unchanged.
        if ("true".equals(isJump)) {
            Log.d("jump agreement_update_check");
            return;
        }
        ConcurrentHashMap<String, String> param = new ConcurrentHashMap<>();
        // Unix time in seconds, sent as the "t" query parameter.
        param.put("t", System.currentTimeMillis() / 1000 + "");
        JSONObject obj = new JSONObject();
        try {
            obj.put("appId", CacheManager.getString("dh_appId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = DHUrl.queryUrl(context, "agreementConfig", obj);
        // A failed request only runs the base handler, so the stored config stays as it was.
        DHHttpUtils.get(context, url, param, new DHHttpCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                // Only JSON that has a "common" entry is kept, so the channel fallback in
                // getChannelAgreementJson always has a target.
                if (isAgreementValid(t)) {
                    // Stored before the comparison, so readAgreementConfig prefers this copy over
                    // the asset from now on.
                    DHSPUtils.getInstance(context).setString("new_agreement", t);
                    // The returned list is unused here; the call matters only because it sets the
                    // update flag when any version changed.
                    getUpdatedAgreements(context, t);
                } else {
                    Log.d("舍弃异常数据:" + t);
                }
            }
        });
    }

    //检测数据是否合法
    private boolean isAgreementValid(String content) {

        if (TextUtils.isEmpty(content)) {
            return false;
        }

        // Non-JSON input and arrays throw and fall through to false.
        try {
            JSONObject jsonObject = new JSONObject(content);
            return jsonObject.has("common");
        } catch (Exception e) {

        }
        return false;
    }


    //用户协议
    private String buildUserAgreedHtml(Context context) {
        String userAgreedHtml = "";
        try {

            // The template "user_agreed_desc" contains "{key}" placeholders. Example: "see
            // {privacy}" with key "privacy", name "Policy" and url u becomes "see <a
            // href=\"convert(u)\"><b>Policy</b></a>".
            final String json = readAgreementConfig(context);
            final JSONObject obj = new JSONObject(json);
            userAgreedHtml = obj.getString("user_agreed_desc");
            JSONArray arr = obj.getJSONArray("agreements");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                // Every listed agreement's version is recorded, so accepting this dialog saves all
                // current versions at once.
                remarkJson.put(item.optString("key"), item.optString("version"));
                String url_span = buildAgreementLink(item.optString("name"), item.optString("url"));
                userAgreedHtml = userAgreedHtml.replace("{" + item.optString("key") + "}", url_span);

            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("未配置用户协议或者格式错误 , 放过");
            // Missing or malformed config skips the dialog, and the caller is notified with
            // SCHEME.OK.
            if (callback != null) {
                callback.onBack(SCHEME.OK, "放过");
            }
        }
        return userAgreedHtml;
    }

    /**
     * 通过反射通知乐变及vivo SDK用户已同意隐私政策，未集成时跳过。
     */
    public void setPrivacyChecked(Application app, Context context) {
        try {
            // Both SDK calls are looked up by class name at runtime. Any failure, including a
            // missing class, is swallowed, so this method never throws.
            Class clazz = Class.forName("com.excelliance.lbsdk.LebianSdk");
            Method method = clazz.getDeclaredMethod("setPrivacyChecked", Application.class, Context.class);
            // The class object is passed as the receiver; for a static method the receiver is
            // ignored.
            method.invoke(clazz, app, context);
            Log.d("使用乐变 LebianSdk.setPrivacyChecked");
        } catch (Exception e) {
            Log.d("未使用乐变 , 跳过LebianSdk.setPrivacyChecked");
        }

        //通知vivo SDK

        try {
            Class clazz = Class.forName("com.vivo.unionsdk.open.VivoUnionSDK");
            Method method = clazz.getDeclaredMethod("onPrivacyAgreed", Context.class);
            method.invoke(clazz, context);
            Log.d("使用Vivo VivoUnionSDK.onPrivacyAgreed");
        } catch (Exception e) {

        }

    }


    private void saveFirstInstallRemark(Context context) {
        Log.d("setRemark");
        // Clears the first-install and update flags in preferences but does not touch the
        // "user_perm_confirm" cache value that isFristInstall reads.
        DHSPUtils.getInstance(context).setBool("frist_install_index", false);
        DHSPUtils.getInstance(context).setString("user_agreed_remark", remarkJson.toString());
        DHSPUtils.getInstance(context).setBool("user_agreed_updata_index", false);

    }

    private void saveUpdataRemark(Context context) {
        Log.d("setUpdataRemark");
        DHSPUtils.getInstance(context).setString("user_agreed_remark", remarkJson.toString());
        DHSPUtils.getInstance(context).setBool("user_agreed_updata_index", false);
        // After this, isFristInstall returns true, because the cache value is now "false" rather
        // than "true".
        CacheManager.put("user_perm_confirm", "false");
    }

    private void markUpdataPending(Context context) {
        //加更新标记,表示接口有更新的数据
        Log.d("delRemark");
        // Only ever set to true here. The save methods reset it to false once the user accepts.
        DHSPUtils.getInstance(context).setBool("user_agreed_updata_index", true);

    }


    public boolean isFristInstall(Context context) {
        // True unless the cache holds exactly "true"; the context argument is not used.
        return !"true".equals(CacheManager.getString("user_perm_confirm"));
    }


    public boolean isUserAgreedUpdataIndex(Context context) {
        return DHSPUtils.getInstance(context).getBool("user_agreed_updata_index", false);
    }

    /**
     * Counts the agreements for the current channel. It returns 0 when the config is missing,
     * unreadable or has no "agreements" array, because readAgreementConfig returns "" and parsing
     * throws.
     */
    public int getLinkSpanHtmlLength() {
        int len = 0;
        String json = readAgreementConfig(currentActivity);
        JSONObject obj = null;
        try {
            Log.d("json");
            obj = new JSONObject(json);

            JSONArray arr = obj.getJSONArray("agreements");
            len = arr.length();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("未配置用户协议或者格式错误");
        }

        return len;
    }

    /**
     * An index out of range, or an item with no "name", yields "".
     */
    public String getLinkSpanHtmlByIndex(int index) {
        String html = "";

        String json = readAgreementConfig(currentActivity);
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);

            JSONArray arr = obj.getJSONArray("agreements");
            if (index >= 0 && index < arr.length()) {
                JSONObject item = arr.getJSONObject(index);
                Log.e(item.toString());
                html = buildAgreementLink(item.getString("name"), item.optString("url"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("未配置用户协议或者格式错误");
        }

        return html;
    }

    /**
     * Matches on the "key_id" field, not "key". The first match wins, and no match or an empty url
     * shows nothing.
     */
    public void showLinkDialogByKey(String key) {
        String url = "";
        try {
            String json = readAgreementConfig(currentActivity);
            JSONObject obj = new JSONObject(json);

            JSONArray arr = obj.getJSONArray("agreements");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                if (item.optString("key_id").equals(key)) {
                    url = item.optString("url");
                    break;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("未配置用户协议或者格式错误");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            Log.d("未配置用户协议或者格式错误");
            return;
        }

        url = PlatformHelper.convertUrl(url);
        Log.d("请求url:" + url);

        PrivacyPolicyTipsDialog dialog = PrivacyPolicyTipsDialog.newInstance(url);
        dialog.showDialog(currentActivity, "PrivacyPolicyTipsDialog");
    }

    /**
     * Same flow as showLinkDialogByKey, but selects by position; an index out of range leaves url
     * empty, so nothing is shown.
     */
    public void showLinkDialogByIndex(int index) {
        String url = "";
        try {
            String json = readAgreementConfig(currentActivity);
            JSONObject obj = new JSONObject(json);

            JSONArray arr = obj.getJSONArray("agreements");
            if (index >= 0 && index < arr.length()) {
                JSONObject item = arr.getJSONObject(index);
                Log.e(item.toString());
                url = item.optString("url");
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("未配置用户协议或者格式错误");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            Log.d("未配置用户协议或者格式错误");
            return;
        }

        url = PlatformHelper.convertUrl(url);
        Log.d("请求url:" + url);

        PrivacyPolicyTipsDialog dialog = PrivacyPolicyTipsDialog.newInstance(url);
        dialog.showDialog(currentActivity, "PrivacyPolicyTipsDialog");
    }

    /**
     * The url goes through PlatformHelper.convertUrl; the name is inserted as given between bold
     * tags.
     */
    private String buildAgreementLink(String name, String url) {

        String desUrl = PlatformHelper.convertUrl(url);
        return "<a href=\"" + desUrl + "\"><b>" + name + "</b></a>";
    }


    /**
     * If nothing has been fetched yet, the stored value is "", the channel lookup yields "" and
     * the result is an empty array.
     */
    private JSONArray getNewAgreements(Context context) {

        return getUpdatedAgreements(context, DHSPUtils.getInstance(context).getString("new_agreement", ""));
    }

    //获取更新项
    private JSONArray getUpdatedAgreements(Context context, String newUserAgreedJson) {
        JSONArray updated = new JSONArray();
        final String remarkStr = DHSPUtils.getInstance(context).getString("user_agreed_remark", "");
        if (TextUtils.isEmpty(remarkStr)) {
            Log.e("remark is empty");
            return updated;
        }
        try {


            // Looks up the channel entry; the context argument is not used by that lookup.
            final String json = getChannelAgreementJson(currentActivity, newUserAgreedJson);
            JSONObject obj = new JSONObject(json);

            JSONArray arr = obj.getJSONArray("agreements");
            // Replaced before the loop, so a JSONException partway through leaves remarkJson
            // partly advanced.
            remarkJson = new JSONObject(remarkStr);

            Log.d(remarkJson.toString());
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);

                if (!remarkJson.optString(item.getString("key")).equals(item.getString("version"))) {
                    updated.put(item);
                    remarkJson.put(item.getString("key"), item.getString("version"));
                }

            }

            if (updated.length() > 0) {
                markUpdataPending(context);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("未配置用户协议或者格式错误");

        }

        return updated;

    }

    //用户协议更新
    private String buildUpdataHtml(Context context, JSONArray arr) {
        // The resource template uses {remark} for the link list, {br} for line breaks and {t} for
        // an HTML space entity.
        String html = DHResourceUtils.getString("user_agreed_updata_desc", context);
        // A null or empty list returns "", so showUserAgreedsDialog shows no update dialog.
        if (arr == null || arr.length() == 0) return "";

        StringBuffer links = new StringBuffer();
        for (int i = 0; i < arr.length(); i++) {
            try {
                final JSONObject obj = arr.getJSONObject(i);
                // Each link is indented by the same entity that {t} becomes, written twice, and
                // ends with a line break.
                links.append("&#12288;&#12288;" + buildAgreementLink(obj.optString("name"), obj.optString("url")) + "<br>");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        html = html.replace("{remark}", links.toString()).replace("{br}", "<br>").replace("{t}", "&#12288;");


        return html;
    }

    //不同渠道使用不同的协议
    private String getChannelAgreementJson(Context context, String userAgreedJson) {
        String s = "";
        try {
            final JSONObject obj = new JSONObject(userAgreedJson);
            if (!obj.has(channel)) {
                channel = "common";
            }

            s = obj.getString(channel);

        } catch (JSONException e) {
        }
        return s;
    }

    //读取本地配置文件，已缓存远端数据时优先使用缓存
    private String readAgreementConfig(Context context) {
        String s = "";
        try {
            // The asset is read on every call, even when a fetched copy exists. An IOException
            // here returns "" whether or not a fetched copy is stored.
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open("sdk_peimissions_config.json"), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";

            StringBuilder builder = new StringBuilder();
            // Lines are joined without separators, which leaves JSON content valid.
            while ((line = bufReader.readLine()) != null)
                builder.append(line);

            bufReader.close();
            inputReader.close();

            // The asset text is only the default; a config saved by requestAgreement takes
            // precedence.
            String json = DHSPUtils.getInstance(context).getString("new_agreement", builder.toString());
            return getChannelAgreementJson(context, json);
        } catch (IOException e) {
        }
        return s;
    }

    /**
     * OK and FAIL go to the caller, and the 100-series values are dialog types. The two-digit
     * codes come from dialogs: the tens digit names the dialog (1 first install, 2 update, 3
     * reconfirm, 4 game preview) and the units digit is 0 for confirm and 1 for decline.
     */
    public final class SCHEME {

        public static final int OK = 0;
        public static final int FAIL = 1;
        public static final int TYPE_FRIST_INSTALL = 100;
        public static final int TYPE_UPDATA = 101;
        public static final int TYPE_GAME_PREVIEW = 102;

        public static final int FRIST_INSTALL_CLICK_OK = 10;
        public static final int FRIST_INSTALL_CLICK_FAIL = 11;

        public static final int UPDATA_CLICK_OK = 20;
        public static final int UPDATA_CLICK_FAIL = 21;

        public static final int RECONFIRM_CLICK_OK = 30;
        public static final int RECONFIRM_CLICK_FAIL = 31;

        public static final int GAME_PREVIEW_CLICK_OK = 40;
        public static final int GAME_PREVIEW_CLICK_FAIL = 41;
    }

}
