/*
 * Manages the offline pack for the current app language. The pack is a zip under
 * AppDirectories.offlineDir that is downloaded, checked by MD5, unzipped into a folder named after
 * the language, and can be deleted again. initData first picks the downloaded or not-downloaded
 * panel by whether the zip exists. fetchPackInfo then fills downloadPath, md5 and fileLength from
 * the server list and shows the update button when the stored MD5 differs. Download, update and
 * delete change the files and then call showDownloadedState or showNotDownloadedState, which swap
 * the two panels. The edit button's tag toggles a delete mode that enables the state button, which
 * opens the delete dialog.
 */
package com.lantavo.en.ksa.activity.profile;

import android.os.Bundle;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.airport.OfflinePackManager;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.locale.AppDirectories;
import com.lantavo.en.ksa.ui.dialog.DtViewCreateListener;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.ToastHelper;
import com.lantavo.intlapp.dpviews.dialogs.DialogCommon;
import com.lantavo.intlapp.dpviews.dialogs.DialogHelper;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.utils.FileUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.UnzipTask;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.callback.DownloadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.sql.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDownloadActivity extends BaseActivity {

    private LinearLayout notDownloadedLayout;
    private TextView packTitleText;
    private TextView instructionText;
    private TextView loungeSizeText;
    private ImageView downButton;
    private RelativeLayout downloadedLayout;
    private TextView packTitleText2;
    private ImageView stateButton;
    private TextView sizeText;
    private TextView dateText;
    private Button latestButton;
    private Button editButton;

    /**
     * downloadPath, md5 and fileLength stay empty until fetchPackInfo finds the entry for the
     * current language; the download and the size text read whatever they hold at that moment.
     */
    private String downloadPath = "";
    private String md5 = "";
    private String fileLength = "";
    /**
     * Size unit appended to every size shown; set in initData before either panel is shown.
     */
    private String unitText;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_offline_download;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle("HomePage_DownloadTitle");
        // 未下载的布局
        notDownloadedLayout = findViewById(R.id.ll_not_download);
        packTitleText = findViewById(R.id.tv_offline_travel_pack);
        packTitleText.setText(MyApplication.translate(("DownLoad_DownloadTitle")));
        instructionText = findViewById(R.id.tv_offline_instruction);
        instructionText.setText(MyApplication.translate(("Download_download_message")));
        loungeSizeText = findViewById(R.id.tv_offline_lounge_size);
        downButton = findViewById(R.id.btn_offline_down);
        downButton.setOnClickListener(this);
        // 已下载的布局
        downloadedLayout = findViewById(R.id.rel_already_download);
        packTitleText2 = findViewById(R.id.tv_offline_travel_pack2);
        packTitleText2.setText(MyApplication.translate(("DownLoad_DownloadTitle")));
        stateButton = findViewById(R.id.btn_offline_state);
        stateButton.setOnClickListener(this);
        // Disabled until the edit button switches to delete mode, so it cannot open the delete
        // dialog before then.
        stateButton.setEnabled(false);
        sizeText = findViewById(R.id.tv_offline_size);
        dateText = findViewById(R.id.tv_offline_date);
        latestButton = findViewById(R.id.btn_offline_downLatest);
        latestButton.setOnClickListener(this);
        latestButton.setText(MyApplication.translate(("DownLoad_UpdateBtn")));
    }

    @Override
    protected void addViewToTitle(ConstraintLayout layout) {
        // The edit button is created here, not in initView. Both panel methods change its
        // visibility, so this must have run before initData.
        editButton = (Button) getLayoutInflater().inflate(R.layout.btn_offline_edit, layout,
                false);
        editButton.setOnClickListener(this);
        editButton.setText(LanguageUtils.getString("edit"));
        // The tag holds the label the next tap switches to; "cancel" here means delete mode is
        // off.
        editButton.setTag("cancel");
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) editButton.getLayoutParams();
        // 0 is ConstraintLayout's parent id, so the button is pinned to the title bar's end and
        // centered vertically.
        lp.endToEnd = 0;
        lp.topToTop = 0;
        lp.bottomToBottom = 0;
        layout.addView(editButton, lp);
    }

    @Override
    protected void initData() {
        // unitText must be set before either panel method runs, since both append it.
        unitText = LanguageUtils.getString("data_unit_mb");
        if (isPackDownloaded()) {
            showDownloadedState();
        } else {
            // fileLength is still empty at this point, so the size line starts blank until
            // fetchPackInfo answers.
            showNotDownloadedState(fileLength);
        }

        // 获取默认下载语言的离线包信息
        fetchPackInfo();
    }

    private void fetchPackInfo() {
        HttpRequest request = new HttpRequest(ApiUrls.offlinePackageListUrl);
        KsaHttpCallback callback = new KsaHttpCallback<String>(this, false) {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    // A missing "list", or a missing field in a matching entry, throws a
                    // JSONException that is caught below; fields assigned before the throw keep
                    // their new values.
                    JSONArray arrays = object.getJSONArray("list");
                    if (arrays != null) {
                        for (int i = 0; i < arrays.length(); i++) {
                            JSONObject obj = arrays.getJSONObject(i);
                            // Every entry whose param equals the current language overwrites the
                            // fields, so with duplicate entries the last one wins.
                            if (obj.getString("param").equals(ApiUrls.currentLanguage())) {
                                downloadPath = obj.getString("path");
                                md5 = obj.getString("md5Str");
                                fileLength = obj.getString("fileLength");
                                if (isPackDownloaded()) {
                                    // 最新状态
                                    String md5s = OfflinePackManager.getPreferences().getString
                                            ("md5", "");
                                    // The stored MD5 defaults to empty, so a zip without a saved
                                    // MD5 always shows the update button. Example: stored "abc"
                                    // and server "abd" make it visible; equal values hide it.
                                    if (!md5s.equals(obj.getString("md5Str"))) {
                                        showDownloadedState();
                                        latestButton.setVisibility(View.VISIBLE);
                                    } else {
                                        showDownloadedState();
                                        latestButton.setVisibility(View.GONE);
                                    }
                                } else {
                                    showNotDownloadedState(fileLength);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e, boolean netError) {
                super.onError(e, netError);
                // Without the server list the panel depends on the local zip alone, and fileLength
                // keeps whatever value it already had.
                if (isPackDownloaded()) {
                    // 已下载
                    showDownloadedState();
                } else {
                    showNotDownloadedState(fileLength);
                }
            }
        };
        HttpClient.execute(request, callback);

    }

    /**
     * 是否已下载 离线包
     */
    private boolean isPackDownloaded() {
        // Only the zip's presence is checked; neither the unzipped folder nor the saved MD5 is
        // looked at.
        try {
            File file = new File(AppDirectories.offlineDir + ApiUrls.currentLanguage() +
                    ".zip");
            return file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void showDownloadedState() {
        notDownloadedLayout.setVisibility(View.GONE);
        downloadedLayout.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
        try {
            File file = new File(AppDirectories.offlineDir + ApiUrls.currentLanguage() +
                    ".zip");
            // Bytes become megabytes by dividing by 1048576 (1024 × 1024). A 5,242,880-byte zip
            // gives 5.0, which formatAmount formats before unitText is appended.
            String size = UiFormatUtils.formatAmount(file.length() / 1048576., Locale.ENGLISH);
            sizeText.setText(size + unitText);
            // The date shown is the zip's last-modified time on this device.
            String date = UiFormatUtils.formatIsoDate(new Date(file.lastModified()),
                    Locale.ENGLISH);
            dateText.setText(MyApplication.translate(("DownLoad_Downloaded_lastDate")) + ": " + date);
            stateButton.setImageResource(R.mipmap.btn_offline_success);
            stateButton.setEnabled(false);
            // Each time the downloaded panel appears, the edit button is reset to its non-delete
            // state, matching the state button disabled just above.
            editButton.setText(MyApplication.translate(("edit")));
            editButton.setTag("cancel");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field. Callers pass "" after a failed or rejected download to
     * blank the size, or the field to show the server's size.
     */
    private void showNotDownloadedState(String fileLength) {
        notDownloadedLayout.setVisibility(View.VISIBLE);
        downloadedLayout.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        if (TextUtils.isEmpty(fileLength)) {
            loungeSizeText.setText("");
        } else {
            loungeSizeText.setText(fileLength + unitText);
        }
    }

    private void onDownloadClicked() {
        // No network shows the internet dialog and Wi-Fi downloads at once; any other connection
        // asks for confirmation first.
        if (!NetWorkUtils.isNetworkConnected(OfflineDownloadActivity.this)) {
            DialogHelper.showInternetDialog(getSupportFragmentManager());
        } else {
            if (NetWorkUtils.isWifiConnected(OfflineDownloadActivity.this)) {
                // wifi下载数据
                downloadPack(OfflineDownloadActivity.this, md5, downloadPath,
                        ApiUrls.currentLanguage());
            } else {
                DialogCommon.newInstance().withViewCreateListener(new DtViewCreateListener() {
                    @Override
                    public void onViewCreated(Window window, View root, TextView titleView,
                                              TextView contentView, Button cancelBtn,
                                              Button confirmBtn,
                                              ConstraintLayout bottomLayout) {
                        super.onViewCreated(window, root, titleView, contentView, cancelBtn,
                                confirmBtn, bottomLayout);
                        titleView.setText(LanguageUtils.getString("Download_AlertTitle"));
                        contentView.setText(LanguageUtils.getString("DownLoad_DownloadNoWifi"));
                    }
                }).setOnActionListener(new BaseDialogFragment.OnActionListener() {
                    @Override
                    public void onAction(DialogFragment dialogFragment, int actionCode) {
                        dialogFragment.dismiss();
                        // Only action code 407 starts the download; any other action just closes
                        // the dialog.
                        if (actionCode == 407) {
                            // 下载按钮
                            downloadPack(OfflineDownloadActivity.this, md5, downloadPath,
                                    ApiUrls.currentLanguage());
                        }
                    }
                }).show(getSupportFragmentManager(), DialogCommon.class.getSimpleName());
            }
        }
    }

    /**
     * md5 here is the parameter, which the callback captures, so a later change to the field
     * during the download does not change what gets checked.
     */
    private void downloadPack(Context context, final String md5, String path, final String language) {

        final String rootDir = AppDirectories.offlineDir;
        // The zip is written under its final name, so a partial file would pass isPackDownloaded;
        // the error handler below removes it when it does not match.
        final File tempFile = new File(rootDir, language + ".zip");

        HttpRequest request = new HttpRequest(path);
        HttpClient.download(request, true, tempFile, new DownloadCallback(OfflineDownloadActivity.this, true) {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long total, long current, boolean done) {

            }

            @Override
            public void onFileReady(File file) {
                // The file is hashed against the expected MD5. An empty expected value, as when
                // fetchPackInfo never filled md5, also fails, and the file is deleted.
                if (!matchesMd5(tempFile, md5)) {
                    FileUtils.deleteFile(tempFile);
                    showNotDownloadedState("");
                    return;
                }
                // Extracts into a folder named after the language under rootDir, the same folder
                // the delete dialog removes.
                new UnzipTask(tempFile.getAbsolutePath(), rootDir + language + "/",
                        null, true
                ).execute();
                showDownloadedState();
                latestButton.setVisibility(View.GONE);
                // Saving the MD5 makes the next fetchPackInfo treat this pack as current and hide
                // the update button.
                saveMd5(md5);
            }

            @Override
            public void onError(Throwable throwable, boolean netError) {
                super.onError(throwable, netError);
                TaggedLogger.logWarning(OfflineDownloadActivity.this.TAG, throwable.toString());
                // The not-downloaded panel is shown first; only the branch below can switch back
                // to the downloaded one.
                showNotDownloadedState("");
                // This message is treated as a finished download. The file on disk is checked and,
                // if it matches, handled like onFileReady except that no unzip is started.
                if ("maybe the file has downloaded completely".equals(throwable.getMessage())) {
                    if (!matchesMd5(tempFile, md5)) {
                        FileUtils.deleteFile(tempFile);
                        return;
                    }
                    showDownloadedState();
                    latestButton.setVisibility(View.GONE);
                    saveMd5(md5);
                } else if (tempFile.exists()
                        && !matchesMd5(tempFile, OfflinePackManager.getPreferences().getString("md5", ""))) {
                    // Only a file that is not the verified pack is removed.
                    FileUtils.deleteFile(tempFile);
                }
            }
        });
    }

    private static boolean matchesMd5(File file, String expected) {
        // An empty expected hash, a null file or a missing file returns false without reading
        // anything.
        if (TextUtils.isEmpty(expected) || file == null || !file.exists()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading in 8 KB chunks means a large pack never has to fit in memory at once.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each of the 16 digest bytes becomes two lowercase hex digits, 32 characters in
                // all. A byte of -1 formats as "ff" and 10 as "0a".
                hex.append(String.format(Locale.ENGLISH, "%02x", b));
            }
            // The comparison trims and ignores case, so an uppercase or space-padded server value
            // still matches.
            return hex.toString().equalsIgnoreCase(expected.trim());
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or digest failure counts as a mismatch.
            return false;
        }
    }

    private void saveMd5(String md5) {
        SharedPreferences.Editor editor = OfflinePackManager.getPreferences().edit();
        editor.putString("md5", md5);
        editor.putString("version", MyApplication.getVersionName());
        // commit writes synchronously before it returns, so the MD5 and version name are stored
        // before the UI moves on; its boolean result is ignored.
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_offline_down:
            // The update button takes the same path as the first download, to the same file name.
            case R.id.btn_offline_downLatest:
                onDownloadClicked();
                break;
            // Reachable only in delete mode, since the state button is enabled only there.
            case R.id.btn_offline_state:
                showDeleteDialog();
                break;
            case R.id.btn_offline_edit:
                try {
                    // Tag "cancel" means delete mode is off and this tap turns it on; tag "edit"
                    // means it is on and this tap turns it off. The label shown is always the
                    // opposite of the tag.
                    String tag = editButton.getTag().toString();
                    switch (tag) {
                        default:
                            break;
                        case "edit":
                            editButton.setText(MyApplication.translate(("edit")));
                            editButton.setTag("cancel");
                            stateButton.setEnabled(false);
                            stateButton.setImageResource(R.mipmap.btn_offline_success);
                            break;
                        case "cancel":
                            // 展示编辑 取消状态
                            editButton.setText(MyApplication.translate(("cancel")));
                            editButton.setTag("edit");
                            stateButton.setEnabled(true);
                            stateButton.setImageResource(R.mipmap.btn_offline_delete);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void showDeleteDialog() {
        DialogCommon.newInstance().withViewCreateListener(new DtViewCreateListener() {
            @Override
            public void onViewCreated(Window window, View root, TextView titleView,
                                      TextView contentView, Button cancelBtn,
                                      Button confirmBtn, ConstraintLayout bottomLayout) {
                super.onViewCreated(window, root, titleView, contentView, cancelBtn, confirmBtn, bottomLayout);
                titleView.setText(LanguageUtils.getString("Download_AlertTitle"));
                contentView.setText(LanguageUtils.getString("Download_AlertContent"));
                cancelBtn.setText(LanguageUtils.getString("Download_AlertCancel"));
                confirmBtn.setText(LanguageUtils.getString("Download_AlertOK"));
            }
        }).setOnActionListener(new BaseDialogFragment.OnActionListener() {
            @Override
            public void onAction(DialogFragment dialogFragment, int actionCode) {
                dialogFragment.dismiss();
                // Only action 407 deletes. Both the zip and the extracted folder are removed, so
                // isPackDownloaded reports false afterwards.
                if (actionCode == 407) {
                    File file = new File(AppDirectories.offlineDir
                            + ApiUrls.currentLanguage()
                            + ".zip");
                    if (file.exists()) {
                        FileUtils.deleteFile(file);
                    }
                    File folder = new File(AppDirectories.offlineDir
                            + ApiUrls.currentLanguage());
                    if (folder.exists()) {
                        FileUtils.deleteFile(folder);
                    }
                    ToastHelper.showShort(LanguageUtils.getString("DownLoad_DownloadDeleteSuccessful"));
                    // fileLength keeps the last server value, so the not-downloaded panel shows
                    // that size again.
                    showNotDownloadedState(fileLength);
                }
            }
        }).show(getSupportFragmentManager(), DialogCommon.class.getSimpleName());
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs only through onCreate$___twin___; this passes the activity and state
        // to OfflineDownloadActivityAop.traceOnCreate.
        OfflineDownloadActivityAop.traceOnCreate(this, savedInstanceState);
    }
}
