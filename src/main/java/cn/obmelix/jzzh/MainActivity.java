/*
 * A number-base converter screen with six text fields. et1 to et4 use bases 2, 8, 10 and 16, and
 * et5 and et6 use bases jz and jz2, picked from two spinners offering 2 to 36. Typing in a focused
 * field checks the text with Tools.Check against that field's base. It then writes Tools.cal
 * results for every other base into the other fields, always passing ws as the last argument. The
 * base-16 result also goes to setRGB, which paints the iv swatch and fills etrgb. onResume reloads
 * Setting each time the screen shows, and pressing back twice within 2 seconds ends the app.
 */
package cn.obmelix.jzzh;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the item listener for both spinners, and onItemSelected tells them apart by view
 * id.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private EditText et1, et2, et3, et4, et5, et6, etrgb;
    private Setting setting;
    /**
     * jz and jz2 both start at 2, which matches spinner position 0, since position i stands for
     * base i + 2.
     */
    private int jz = 2, jz2 = 2;
    private int now = 0;
    private ImageView iv;
    /**
     * ws starts at 30 and is replaced in onResume by Setting.getBlWeishu, whose stored default is
     * also 30.
     */
    private int ws = 30;
    /**
     * exitTime is the time of the last prompting back press in milliseconds. Starting at 0 makes
     * the first press always show the prompt.
     */
    private long exitTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // update must run before the two reads below, because the getters only return what update
        // last loaded. Doing it here also picks up changes made in SettingActivity when this
        // screen comes back.
        setting.update();
        ws = setting.getBlWeishu();//设置小数点位数
        Tools.setDigths(setting.isXiaoxie());//判断小写字母还是大写字母
    }

    //设置rgb
    //格式不合法 颜色清除
    void setRGB(String s) {
        // Left-pads with zeros to six characters, so "ff" becomes "0000ff" and then "#0000ff".
        // Input of six or more characters is not padded.
        for (int i = s.length(); i < 6; i++) s = "0" + s;
        s = "#" + s;
        try {
            // Matches the colour text's letter case to the isXiaoxie setting, so that etrgb shows
            // the same case as the converted fields.
            if (setting.isXiaoxie()) s = s.toLowerCase();
            else s = s.toUpperCase();
            // Color.parseColor throws on anything it cannot read, such as seven hex digits, and
            // that sends control to the catch below.
            iv.setBackgroundColor(Color.parseColor(s));
            etrgb.setText(s);
        } catch (Exception e) {
            etrgb.setHint("格式错误");
            etrgb.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The application context is used so that the singleton does not hold this activity.
        // onCreate runs before onResume, so setting is set before onResume uses it.
        setting = Setting.getInstance(getApplicationContext());
        final Spinner spinner1 = findViewById(R.id.spinner1);
        final Spinner spinner2 = findViewById(R.id.spinner2);
        et1 = findViewById(R.id.et1);
        et2 = findViewById(R.id.et2);
        et3 = findViewById(R.id.et3);
        et4 = findViewById(R.id.et4);
        et5 = findViewById(R.id.et5);
        et6 = findViewById(R.id.et6);
        etrgb = findViewById(R.id.etrgb);
        iv = findViewById(R.id.iv);
        etrgb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only text the user types into etrgb is applied. When setRGB sets etrgb while it
                // is unfocused, this watcher returns at once.
                if (!etrgb.hasFocus()) return;
                try {
                    // The typed text is passed straight to parseColor, so it must include the
                    // leading "#" and no padding is done here.
                    iv.setBackgroundColor(Color.parseColor(etrgb.getText().toString().trim()));
                } catch (Exception e) {
                    etrgb.setError("格式错误");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the focused field reacts. The setText calls below fire the other fields'
                // watchers, but they return here, which stops each update from cascading back into
                // the field being typed.
                if (!et1.hasFocus()) return;
                String s = et1.getText().toString().trim();
                // Empty text or a trailing point is skipped, so a half-typed fraction such as
                // "10." leaves the other fields as they were until the next digit.
                if (s.equals("")||s.endsWith(".")) return;
                // Text that fails the check only sets an error mark on this field and leaves every
                // other field unchanged.
                if (!Tools.Check(s, 2)) et1.setError("格式不正确");
                else {
                    et2.setText(Tools.cal(s, 2, 8, ws));
                    et3.setText(Tools.cal(s, 2, 10, ws));
                    et4.setText(Tools.cal(s, 2, 16, ws));
                    // The hex conversion is computed a second time here and handed to setRGB for
                    // the swatch.
                    setRGB(Tools.cal(s, 2, 16, ws));
                    et5.setText(Tools.cal(s, 2, jz, ws));
                    et6.setText(Tools.cal(s, 2, jz2, ws));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!et2.hasFocus()) return;
                String s = et2.getText().toString().trim();
                if (s.equals("")||s.endsWith(".")) return;
                // This follows the same flow as the base-2 watcher, with 8 as the source base.
                if (!Tools.Check(s, 8)) et2.setError("格式不正确");
                else {
                    et1.setText(Tools.cal(s, 8, 2, ws));
                    et3.setText(Tools.cal(s, 8, 10, ws));
                    et4.setText(Tools.cal(s, 8, 16, ws));
                    setRGB(Tools.cal(s, 8, 16, ws));
                    et5.setText(Tools.cal(s, 8, jz, ws));
                    et6.setText(Tools.cal(s, 8, jz2, ws));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!et3.hasFocus()) return;
                String s = et3.getText().toString().trim();
                if (s.equals("")||s.endsWith(".")) return;
                // This follows the same flow, with 10 as the source base.
                if (!Tools.Check(s, 10)) et3.setError("格式不正确");
                else {
                    et1.setText(Tools.cal(s, 10, 2, ws));
                    et2.setText(Tools.cal(s, 10, 8, ws));
                    et4.setText(Tools.cal(s, 10, 16, ws));
                    setRGB(Tools.cal(s, 10, 16, ws));
                    et5.setText(Tools.cal(s, 10, jz, ws));
                    et6.setText(Tools.cal(s, 10, jz2, ws));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!et4.hasFocus()) return;
                String s = et4.getText().toString().trim();
                if (s.equals("")||s.endsWith(".")) return;
                if (!Tools.Check(s, 16)) et4.setError("格式不正确");
                else {
                    et1.setText(Tools.cal(s, 16, 2, ws));
                    et2.setText(Tools.cal(s, 16, 8, ws));
                    et3.setText(Tools.cal(s, 16, 10, ws));
                    // The typed hex text itself is used for the colour, without a conversion, so
                    // setRGB pads and parses exactly what was entered.
                    setRGB(s);
                    et5.setText(Tools.cal(s, 16, jz, ws));
                    et6.setText(Tools.cal(s, 16, jz2, ws));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!et5.hasFocus()) return;
                String s = et5.getText().toString().trim();
                if (s.equals("")||s.endsWith(".")) return;
                // The check uses jz as it stands at each keystroke, so changing spinner1 changes
                // which digits et5 accepts.
                if (!Tools.Check(s, jz)) et5.setError("格式不正确");
                else {
                    et1.setText(Tools.cal(s, jz, 2, ws));
                    et2.setText(Tools.cal(s, jz, 8, ws));
                    et3.setText(Tools.cal(s, jz, 10, ws));
                    et4.setText(Tools.cal(s, jz, 16, ws));
                    setRGB(Tools.cal(s, jz, 16, ws));
                    // et6 is filled straight from base jz to base jz2, with no step through any
                    // fixed base.
                    et6.setText(Tools.cal(s, jz, jz2, ws));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!et6.hasFocus()) return;
                String s = et6.getText().toString().trim();
                if (s.equals("")||s.endsWith(".")) return;
                // This follows the same flow, with the spinner2 base jz2 as the source base.
                if (!Tools.Check(s, jz2)) et6.setError("格式不正确");
                else {
                    et1.setText(Tools.cal(s, jz2, 2, ws));
                    et2.setText(Tools.cal(s, jz2, 8, ws));
                    et3.setText(Tools.cal(s, jz2, 10, ws));
                    et4.setText(Tools.cal(s, jz2, 16, ws));
                    setRGB(Tools.cal(s, jz2, 16, ws));
                    et5.setText(Tools.cal(s, jz2, jz, ws));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The items are the strings "2" to "36", which is 35 entries, so position i is base i + 2.
        // onItemSelected relies on that mapping.
        List<String> arr = new ArrayList<>();
        for (int i = 2; i <= 36; i++) {
            arr.add("" + i);
        }
        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_spinner_item, arr);
        spinner1.setAdapter(arrayAdapter1);
        spinner1.setOnItemSelectedListener(this);
        // Both spinners share one adapter, so they always list the same bases.
        spinner2.setAdapter(arrayAdapter1);
        spinner2.setOnItemSelectedListener(this);
    }

    /**
     * Copies et1's current text as plain text. The success toast shows even when no
     * ClipboardManager was returned.
     */
    public void copy1(View v) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", et1.getText().toString());
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
        }
        Toast.makeText(MainActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies et2's text in the same way as copy1.
     */
    public void copy2(View v) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", et2.getText().toString());
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
        }
        Toast.makeText(MainActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies et3's text in the same way as copy1.
     */
    public void copy3(View v) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", et3.getText().toString());
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
        }
        Toast.makeText(MainActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies et4's text in the same way as copy1.
     */
    public void copy4(View v) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", et4.getText().toString());
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
        }
        Toast.makeText(MainActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the colour string in etrgb, which may be empty after a rejected colour.
     */
    public void copyRgb(View v) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", etrgb.getText().toString());
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
        }
        Toast.makeText(MainActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent to exit instead of super.onKeyDown, so back never simply closes the
        // screen on the first press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // If more than 2000 ms have passed since the last prompt, the press only shows a toast and
        // records the time. Otherwise finish runs, followed by System.exit(0), which ends the
        // process. For example, presses at 0 ms and 1500 ms quit, while presses at 0 ms and 2500
        // ms just prompt again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item opens its screen on top of this one. Coming back from SettingActivity triggers
        // onResume, which reloads ws and the letter case.
        switch (item.getItemId()) {
            case R.id.about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Saves the old base, switches to the newly picked one and converts the field's current
        // text from the old base to the new one. For example, picking position 14 on spinner1 sets
        // jz to 16 and passes et5's text to Tools.cal with old as the source and 16 as the target.
        // The text is not run through Tools.Check first.
        if (adapterView.getId() == R.id.spinner1) {
            int old = jz;
            jz = i + 2;
            et5.setText(Tools.cal(et5.getText().toString(), old, jz, ws));
        } else {
            int old = jz2;
            jz2 = i + 2;
            et6.setText(Tools.cal(et6.getText().toString(), old, jz2, ws));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
