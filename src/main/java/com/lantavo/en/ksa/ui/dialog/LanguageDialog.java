/*
 * Lists the available languages and switches the app to the one tapped; each entry is a map with
 * "version", "language", "name" and "path" keys. switchLanguage checks, in a task submitted to
 * AsyncExecutor, whether boot-up data, airport data and a language pack already exist locally. If
 * all three do, applyLanguage switches and relaunches MainActivity at once; otherwise syncLanguage
 * downloads the pack and LanguageSwitchHandler with SyncResultHandler finish the switch. Failures
 * reinstall the language captured before the switch and end with the internet dialog.
 */
package com.lantavo.en.ksa.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.airport.AirportRepository;
import com.lantavo.en.ksa.airport.AppBaseDataHelper;
import com.lantavo.en.ksa.airport.LanguageManager;
import com.lantavo.en.ksa.airport.OfflinePackManager;
import com.lantavo.en.ksa.cache.BootUpCache;
import com.lantavo.en.ksa.db.DatabaseManager;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.utils.IdentityUtils;
import com.lantavo.intlapp.dpviews.LoadingDialog;
import com.lantavo.intlapp.dpviews.dialogs.DialogHelper;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class LanguageDialog extends Dialog {

    private ArrayList<HashMap<String, String>> languages;
    final FragmentActivity activity;

    public LanguageDialog(FragmentActivity activity, ArrayList<HashMap<String, String>> languages) {
        super(activity, R.style.MyDialog2);
        this.activity = activity;
        this.languages = languages;
    }

    private void switchLanguage(final String version, final String language, final String name, final String size) {
        // Start time in nanoseconds, carried along so the finishing step can log how many seconds
        // the whole switch took.
        final long time = System.nanoTime();
        final LoadingDialog loadingDialog = new LoadingDialog(this.activity);
        loadingDialog.setCancelableDelay(15000);
        loadingDialog.show();

        // Captured before anything changes, so a failed switch can reinstall this previous
        // language.
        final String curLanguage = ApiUrls.currentLanguage();
        AsyncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // fine ends true only when each check passes in turn: boot-up data for the
                    // agent code (product limits for this language, or a cached BootUp), then
                    // airport rows for the language, then a pack file.
                    boolean fine = false;

                    // 本地是否存在 identity 的 bootUp
                    boolean existsV = DatabaseManager.getAirportProductLimitDao().countLimit(language, IdentityUtils.getAgentCode()) > 0
                            || BootUpCache.getBootUp(IdentityUtils.getAgentCode()) != null;
                    TaggedLogger.logWarning("DialogLanguage", "本地" + (existsV ? "已" : "不") + "存在 [ " + IdentityUtils.getAgentCode() + " ] 的bootUp数据, " + (existsV ? "异步更新" : "需要更新bootUp"));
                    fine = existsV;
                    if (existsV) {
                        // 本地是否存在 language 的机场数据
                        boolean existsA = DatabaseManager.getCommonAirportDao().countByLanguage(language) > 0;
                        TaggedLogger.logWarning("DialogLanguage", "本地" + (existsA ? "已" : "不") + "存在 [ " + language + " ] 机场数据, " + (existsA ? "异步更新" : "需要更新机场数据"));
                        fine = existsA;
                    }

                    // 本地的language是否存在
                    if (fine) {
                        // The downloaded temp file is checked first, then the language file from
                        // LanguageUtils; either one counts.
                        File tempFile = LanguageManager.getTempFile(language);
                        existsV = hasPackFile("已经下载了 [ ", language, tempFile);
                        if (!existsV) {
                            existsV = hasPackFile("本地存在"	+ " [ ", language, LanguageUtils.getInstance().getLanguageFile(LanguageDialog.this.activity, language));
                        }
                        if (!existsV) {
                            TaggedLogger.logWarning("DialogLanguage", "本地语言包不存在，需要更新语言包");
                        }
                        fine = existsV;
                    }

                    // For example, with boot-up and airport data present but no pack file, fine is
                    // false and the pack is downloaded through syncLanguage.
                    if (fine) {
                        LanguageDialog.this.applyLanguage(language, loadingDialog, time);
                    } else {
                        LanguageDialog.this.syncLanguage(language, size, loadingDialog, time, curLanguage);
                    }
                } catch (Exception e) {
                    // Any exception in the checks or in applyLanguage reinstalls curLanguage and
                    // closes the dialogs.
                    e.printStackTrace();
                    LanguageDialog.this.onSwitchFailed(curLanguage, loadingDialog);
                }
            }
        });
    }

    /**
     * Closes the loading dialog and this list, then shows the internet dialog through
     * DialogHelper; the failure paths end here.
     */
    final void dismissAndRefresh(LoadingDialog dialog) {
        dialog.dismiss();
        dismiss();
        dismissDialogFragment();
    }

    /**
     * Returns whether the pack file exists, and logs the prefix and language when it does.
     */
    private boolean hasPackFile(String prefix, String language, File pack) {
        if (pack.exists()) {
            TaggedLogger.logWarning("DialogLanguage", prefix + language + " ] 的语言包，异步更新语言包");
            return true;
        }
        return false;
    }

    final void onSwitchFailed(String currentLanguage, LoadingDialog loadingDialog) {
        LanguageManager.installLanguage(currentLanguage);
        dismissAndRefresh(loadingDialog);
    }

    private void dismissDialogFragment() {
        DialogHelper.showInternetDialog(this.activity.getSupportFragmentManager());
    }

    /**
     * Saves and reloads the language, then takes the default airport from the first stored airport
     * of ApiUrls.currentLanguage(), read after the reload. It refreshes airports with false (the
     * download path passes true) and checks offline packs only when online. The elapsed time is
     * logged in seconds, for example 2,500,000,000 ns / 1e9 = 2.5, before MainActivity restarts
     * with true.
     */
    public void applyLanguage(final String language, final LoadingDialog loadingDialog, final long time) {
        LanguageUtils.getInstance().saveLanguage(language);
        LanguageUtils.reload();
        AppBaseDataHelper.getOrSaveDefaultAirport(DatabaseManager.getCommonAirportDao().findByLanguageWithLimit(ApiUrls.currentLanguage(), 1));
        AirportRepository.updateAirports(MyApplication.getInstance(), false, null);
        if (NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) OfflinePackManager.checkOfflinePacks(MyApplication.getInstance());

        loadingDialog.dismiss();
        TaggedLogger.logFailure("DialogLanguage", "切换语言[ 异步 ]，耗时: " + (System.nanoTime() - time) / 1e9);
        this.activity.finish();
        MainActivity.launch(this.activity, true);
    }

    /**
     * The handler keeps curLanguage so a failed sync can reinstall it; its success path continues
     * into SyncResultHandler.
     */
    public void syncLanguage(String language, String size, LoadingDialog loadingDialog, long time, String curLanguage) {
        LanguageManager.downloadLanguage(MyApplication.getInstance(), language, size, false,
                new LanguageSwitchHandler(this, loadingDialog, time, curLanguage));
    }

    /**
     * getItem and getItemId return placeholders; clicks read the entry from languages by position
     * instead.
     */
    class LanguageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return LanguageDialog.this.languages.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LanguageViewHolder holder;
            // Recycled rows reuse the holder stored in the view's tag, so lookups run only for
            // newly inflated rows.
            if (convertView != null) {
                holder = (LanguageViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(LanguageDialog.this.activity, R.layout.item_lanuage, null);
                holder = new LanguageViewHolder();
                holder.label = convertView.findViewById(R.id.tv_language);
                convertView.setTag(holder);
            }

            holder.label.setText(LanguageDialog.this.languages.get(position).get("name"));

            // A missing "language" key makes equals throw a NullPointerException, so every entry
            // needs one.
            boolean selected = LanguageDialog.this.languages.get(position).get("language").equals(ApiUrls.currentLanguage());

            holder.label.setSelected(selected);

            return convertView;
        }
    }

    static class LanguageViewHolder {
        TextView label;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_language);
        final ImageButton closeBtn = this.findViewById(R.id.btn_close);
        final TextView title = this.findViewById(R.id.tv_title);
        title.setText(MyApplication.translate("HomePage_LangeTitle"));
        final ListView listView = this.findViewById(R.id.lv_language);
        listView.setAdapter(new LanguageAdapter());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String version = LanguageDialog.this.languages.get(position).get("version");
                String language = LanguageDialog.this.languages.get(position).get("language");
                String name = LanguageDialog.this.languages.get(position).get("name");
                // The value stored under "path" is passed on as the size argument.
                String size = LanguageDialog.this.languages.get(position).get("path");

                // The list closes before the switch starts; the loading dialog shown by
                // switchLanguage takes its place.
                LanguageDialog.this.dismiss();
                LanguageDialog.this.switchLanguage(version, language, name, size);
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LanguageDialog.this.dismiss();
            }
        });

    }
}
