/*
 * A settings screen. The activity shows a back arrow and hosts a preference fragment built from
 * R.xml.settings. Clicking the "检查更新" preference posts the package name to Urls.URL_VERSION
 * through OkHttp. The asynchronous reply callback parses the JSON into JsonAppVersion, compares
 * version codes and posts a code to a Handler: 100 for a newer version, 101 for none or an
 * unreadable reply, and 102 for a network failure. The Handler, created in onActivityCreated,
 * turns that code into a dialog or a toast.
 */
package cn.obmelix.jzzh;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class SettingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("设置");
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment replaces android.R.id.content, so the activity sets no layout of its own.
        fragmentTransaction.replace(android.R.id.content, new SettingFragment());
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The fragment is static so that it holds no hidden reference to the activity and the
     * framework can create it again on its own.
     */
    public static class SettingFragment extends PreferenceFragment {
        private Handler handler;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
            Preference pref = getPreferenceManager().findPreference("app_version");
            if (pref != null) pref.setSummary(Utils.getVersionName(getActivity()));
            // The Handler is created here on the main thread, so it binds to the main Looper.
            // Since this runs before any preference can be clicked, handler is set by the time a
            // request callback posts to it.
            initHandler();
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference) {
            if (preference.getTitle() != null) {
                // The match is on the title text, not on a key, so the title in settings.xml must
                // stay exactly this string.
                if ("检查更新".equals(preference.getTitle())) {
                    OkHttpClient mOkHttpClient = new OkHttpClient();
                    RequestBody formBody = new FormEncodingBuilder()
                            .add("name", getString(R.string.package_name))
                            .build();
                    Request request = new Request.Builder()
                            .url(Urls.URL_VERSION)
                            .post(formBody)
                            .build();
                    // enqueue returns at once and the callbacks run off the main thread, which is
                    // why they only post messages and never touch views.
                    Call call = mOkHttpClient.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Request arg0, IOException arg1) {
                            // A connection failure or timeout posts 102. Only code 100 carries a
                            // payload; 101 and 102 carry false.
                            handler.sendMessage(Message.obtain(handler, 102, false));
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            try {
                                String res = response.body().string();
                                System.out.println(res);
                                JsonAppVersion jsonAppVersion = JSON.parseObject(res, JsonAppVersion.class);
                                // Both version codes are parsed as ints. For example, a server
                                // code "12" against a local "11" posts 100. Malformed JSON, a
                                // missing appVersion or a non-numeric code throws and lands in the
                                // catch, where it is reported as 101, the same as being up to
                                // date.
                                int nowCode = Integer.parseInt(Utils.getVersionCode(getActivity()));
                                int newCode = Integer.parseInt(jsonAppVersion.getAppVersion().getVersionCode());
                                if (newCode > nowCode) {
                                    handler.sendMessage(Message.obtain(handler, 100, jsonAppVersion));
                                } else {
                                    handler.sendMessage(Message.obtain(handler, 101, false));
                                }
                            } catch (Exception e) {
                                handler.sendMessage(Message.obtain(handler, 101, false));
                            }
                        }
                    });
                }
            }

            // Control always falls through to the superclass, so other preferences keep their
            // default click handling.
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        void initHandler() {
            handler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    // The fragment may be detached when the reply arrives; nothing is then shown.
                    if (getActivity() == null) {
                        return false;
                    }
                    // Code 100 carries the parsed JsonAppVersion in obj, which supplies the
                    // dialog's title version name and its message.
                    if (msg.what == 100) {
                        JsonAppVersion jsonAppVersion = (JsonAppVersion) msg.obj;
                        new AlertDialog.Builder(getActivity())
                                .setTitle("检查到更新（版本：" + jsonAppVersion.getAppVersion().getVersionName() + "）")
                                .setMessage(jsonAppVersion.getAppVersion().getVersionSummary())
                                .setPositiveButton("前往应用商店更新",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface arg0,
                                                                int arg1) {
                                                // The positive button opens the store listing for
                                                // this app's own package name.
                                                openApplicationMarket(getString(R.string.package_name));
                                            }
                                        })
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface arg0,
                                                                int arg1) {
                                            }
                                        }).show();
                    } else if (msg.what == 101) {
                        Toast.makeText(getActivity(), "已是最新版本^_^",
                                Toast.LENGTH_SHORT).show();
                    } else if (msg.what == 102) {
                        Toast.makeText(getActivity(), "网络超时，请稍后重试", Toast.LENGTH_SHORT)
                                .show();
                    }
                    return false;
                }
            });
        }

        private void openApplicationMarket(String applicationPackageName) {
            try {
                String str = "market://details?id=" + applicationPackageName;
                Intent localIntent = new Intent(Intent.ACTION_VIEW);
                localIntent.setData(Uri.parse(str));
                startActivity(localIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "打开应用商店失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
