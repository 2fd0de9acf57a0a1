/*
 * Lets a user file a technical-issue report by choosing an issue type and a feature from
 * bottom-sheet option lists, typing up to 2000 characters and attaching picked files. onCreate
 * builds a feedback id from the current time and device identifiers, reads the ErrorReport passed
 * as the "errorInfo" intent extra, and wires the views. Each picked file goes through
 * onActivityResult, which checks its size, uploads it under the feedback id and stores the server
 * id it gets back. The report button then copies the error details, chosen labels, text and stored
 * ids into one JSON report and posts it. Each request carries a signature header that
 * RequestSigner builds over the request's own content.
 */
package com.dalveren.app.errorhandler;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.btmsheet.BottomSheet;
import com.ixtefen.android.appkit.thread.ThreadManager2;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.errorhandler.dialog.DialogResult;
import com.dalveren.app.errorhandler.dialog.ListOptionDialogAdapter;
import com.dalveren.app.errorhandler.dialog.OptionListView;
import com.dalveren.app.errorhandler.file.FileListAdapter;
import com.dalveren.app.errorhandler.file.FilePathResolver;
import com.dalveren.app.errorhandler.network.DigestUtil;
import com.dalveren.app.errorhandler.network.RequestSigner;
import com.dalveren.app.errorhandler.network.TechnicalIssueReport;
import com.dalveren.app.util.ScreenHelper;
import com.dalveren.design.toast.ToastBuilder;
import com.dalveren.sdk.ui.LoadingShowRunnable;
import com.dalveren.sdk.ui.SDKLoadingProgress;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class IssueReportActivity extends AppCompatActivity {

  public EditText feedbackEditText;
  public TextView textCountView;
  public TextView typeIssueView;
  public TextView featureIssueView;
  public TextView reportButton;
  public RecyclerView albumRecycler;
  public FileListAdapter albumAdapter;
  public View typeIssueHintView;
  public View featureIssueHintView;

  public List<String> issueTypes;
  public List<String> featureTypes;

  /**
   * Tells which list the open option dialog belongs to: true for issue types, false for features.
   */
  public boolean isTypeIssueSelected;
  public String feedbackId;
  /**
   * Picks the production or the test feedback host for both the report and the uploads; onCreate
   * sets it to true.
   */
  public Boolean isProductionServer;

  /**
   * Error details handed in by the caller; the report button copies them into the report.
   */
  public ErrorReport errorInfo;

  public SDKLoadingProgress loadingDialog;

  /**
   * Positions chosen in issueTypes and featureTypes; -1 means nothing has been chosen yet.
   */
  public int issueTypeIndex = -1;
  public int featureTypeIndex = -1;

  /**
   * File names shown in the attachment grid, where an empty string is the add tile, so the list
   * starts with just that tile. uploadedIds holds the server id of each uploaded file in the same
   * order.
   */
  public ArrayList<String> imagePaths = new ArrayList<>(Arrays.asList(""));
  public ArrayList<Long> uploadedIds = new ArrayList<>();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_issue_report);

    issueTypes = Arrays.asList(
        getResources().getString(R.string.label_app_crash_keep_restarting),
        getResources().getString(R.string.label_page_not_loading),
        getResources().getString(R.string.label_feature_not_working),
        getResources().getString(R.string.label_app_is_lagging),
        getResources().getString(R.string.label_data_usage),
        getResources().getString(R.string.label_network_issue),
        getResources().getString(R.string.label_others)
    );
    featureTypes = Arrays.asList(
        getResources().getString(R.string.label_homepage),
        getResources().getString(R.string.label_product_page),
        getResources().getString(R.string.label_search),
        getResources().getString(R.string.label_cart),
        getResources().getString(R.string.label_payment_checkout),
        getResources().getString(R.string.label_shop),
        getResources().getString(R.string.label_orderlist),
        getResources().getString(R.string.label_mall),
        getResources().getString(R.string.label_flashsale),
        getResources().getString(R.string.label_coins),
        getResources().getString(R.string.label_others)
    );

    loadingDialog = new SDKLoadingProgress(this);

    // Feedback id: current time followed by the device identifiers, right-aligned to 32 characters
    StringBuilder idBuilder = new StringBuilder().append(System.currentTimeMillis());
    Context application = getApplication();
    String deviceId = null;
    // Reading the telephony device id can throw, for instance when the phone-state permission is
    // missing; any exception leaves the id empty.
    try {
      deviceId = ((TelephonyManager) application.getSystemService("phone")).getDeviceId();
    } catch (Exception e) {
    }
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = "";
    }
    // The Android id and the build serial are each appended with an underscore when present, so
    // the result is any of the three parts alone or joined, or empty when none is available.
    String androidId = Settings.Secure.getString(application.getContentResolver(), "android_id");
    if (!TextUtils.isEmpty(androidId)) {
      if (TextUtils.isEmpty(deviceId)) {
        deviceId = androidId;
      } else {
        deviceId = deviceId + "_" + androidId;
      }
    }
    String serial = Build.SERIAL;
    if (!TextUtils.isEmpty(serial)) {
      if (TextUtils.isEmpty(deviceId)) {
        deviceId = serial;
      } else {
        deviceId = deviceId + "_" + serial;
      }
    }
    // %32s pads on the left with spaces to at least 32 characters and never truncates. For a
    // device part "abc", this gives the millis followed by 29 spaces and then "abc".
    String rawFeedbackId = idBuilder.append(String.format("%32s", deviceId)).toString();
    try {
      // URL encoding turns each space into '+', and those are then replaced by '0', so the padding
      // above becomes 29 zeros. A literal '+' in the input is encoded as %2B first and is not
      // affected. UTF-8 is always available, so the catch only rethrows.
      feedbackId = URLEncoder.encode(rawFeedbackId, "UTF-8").replaceAll("\\+", "0");
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
    isProductionServer = true;
    // Read as a Serializable extra. The report button dereferences it, so the caller must supply
    // it.
    errorInfo = (ErrorReport) getIntent().getSerializableExtra("errorInfo");

    feedbackEditText = findViewById(R.id.etFeedback);
    reportButton = findViewById(R.id.tvReport);
    textCountView = findViewById(R.id.tvTextCount);
    typeIssueView = findViewById(R.id.tvTypeIssue);
    typeIssueHintView = findViewById(R.id.tvTypeIssueHint);
    featureIssueHintView = findViewById(R.id.tvFeatureIssueHint);
    featureIssueView = findViewById(R.id.tvFeatureIssue);

    albumRecycler = findViewById(R.id.rvAlbum);
    // Attachment tiles are laid out four to a row.
    albumRecycler.setLayoutManager(new GridLayoutManager(this, 4));
    albumAdapter = new FileListAdapter(this, imagePaths);
    // Tapping the add tile opens the file picker. Tapping any other tile removes that file and the
    // uploaded id at the same position, which keeps both lists aligned.
    albumAdapter.listener = new FileListAdapter.FileActionListener() {
      @Override
      public void onFileClick(int pos, boolean isAdd) {
        if (isAdd) {
          selectAlbum();
        } else {
          // For example, removing the middle file from [a, b, c] gives [a, c] plus a new add tile,
          // while removing a from [a, ""] leaves [""] with no extra tile.
          imagePaths.remove(pos);
          uploadedIds.remove(pos);
          // An empty add slot is appended whenever the list no longer ends with one.
          if (imagePaths.isEmpty() || !"".equals(imagePaths.get(imagePaths.size() - 1))) {
            imagePaths.add("");
          }
        }
        // The adapter gets the same list again and is fully redrawn.
        albumAdapter.filePaths = imagePaths;
        albumAdapter.notifyDataSetChanged();
      }
    };
    albumRecycler.setAdapter(albumAdapter);

    typeIssueView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The flag decides which title and which saved index the dialog shows.
        isTypeIssueSelected = true;
        showOptionDialog(IssueReportActivity.this, issueTypes, isTypeIssueSelected);
      }
    });

    featureIssueView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        isTypeIssueSelected = false;
        showOptionDialog(IssueReportActivity.this, featureTypes, isTypeIssueSelected);
      }
    });

    findViewById(R.id.home_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        finish();
      }
    });

    reportButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppUserComponent appUserComponent = LuBanMgr.appUser;

        TechnicalIssueReport.ReportData data = new TechnicalIssueReport.ReportData();
        // The report time is the error's own timestamp, not the moment of the tap.
        long timestamp = data.timestamp = errorInfo.timestamp;
        data.osVersion = errorInfo.osVersion;
        data.appVersion = errorInfo.appVersion;
        data.memoryTotal = errorInfo.memoryTotal;
        data.memoryInUse = errorInfo.memoryInUse;
        data.appId = errorInfo.appId;
        data.lang = errorInfo.lang;
        data.breadcrumb = errorInfo.breadCrumbs;
        data.appName = errorInfo.appName;
        data.reportTime = timestamp;
        data.fromSource = errorInfo.fromSource;
        data.page = errorInfo.page;
        data.fgApp = errorInfo.fgApp;
        data.feedbackId = feedbackId;
        // Issue and feature are sent as the text shown in their views, not as the stored indexes.
        data.typeOfIssue = typeIssueView.getText().toString();
        data.featureIssue = featureIssueView.getText().toString();
        data.feedbackText = feedbackEditText.getText().toString().trim();
        // Only ids of uploads whose response has already been handled are in the list when it is
        // serialized.
        data.attachmentIds = uploadedIds;

        TechnicalIssueReport report = new TechnicalIssueReport(data);
        // The callback runs on an OkHttp background thread, so every toast or view change is
        // posted with runOnUiThread.
        uploadTechnicalIssue(isProductionServer, report, new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                new ToastBuilder(getResources().getString(R.string.text_failed_to_report_issue), R.drawable.ic_notice_error).show();
              }
            });
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            // Only the status code is used, so the body is closed at once; the code stays readable
            // after closing.
            response.close();
            // Only a 200 status counts as success and closes the screen. Any other status or a
            // network failure leaves the form filled in for another try.
            if (response.code() == 200) {
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  new ToastBuilder(getResources().getString(R.string.text_reported_successfully), R.drawable.ic_notice_successful).show();
                  IssueReportActivity.this.finish();
                }
              });
            } else {
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  loadingDialog.hide();
                  new ToastBuilder(getResources().getString(R.string.text_failed_to_report_issue), R.drawable.ic_notice_error).show();
                }
              });
            }
          }
        });
        JsonObject feedbackData = new JsonObject();
        feedbackData.addProperty("from_source", errorInfo.fromSource);
        feedbackData.addProperty("issue_type", issueTypeIndex >= 0 ? issueTypes.get(issueTypeIndex) : null);
        feedbackData.addProperty("feature_type", featureTypeIndex >= 0 ? featureTypes.get(featureTypeIndex) : null);
      }
    });

    feedbackEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // The counter shows the current length against the 2000 character limit.
        textCountView.setText(String.valueOf(s.length()) + "/2000");
        int selectionStart = feedbackEditText.getSelectionStart();
        int selectionEnd = feedbackEditText.getSelectionEnd();
        // Past the limit, the text from one before the selection start up to the selection end is
        // deleted and the cursor moves back one. For example, typing a 2001st character at the end
        // removes just that character and leaves the cursor at 2000. setText runs this watcher
        // again, which refreshes the counter.
        if (s.length() > 2000) {
          s.delete(selectionStart - 1, selectionEnd);
          feedbackEditText.setText(s);
          feedbackEditText.setSelection(selectionStart - 1);
        }
      }
    });
  }

  private void selectAlbum() {
    // From Android 11 (API 30) the read permission is checked, below it the write permission. The
    // picker opens only when the permission is already held; otherwise it is requested under code
    // 2.
    String[] perms = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?
        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE} : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    if (EasyPermissions.hasPermissions(IssueReportActivity.this, perms)) {
      // The picker offers openable content limited to video and image MIME types, and its result
      // comes back to onActivityResult under request code 1.
      Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
      contentIntent.setType("*/*");
      contentIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "image/*"});
      contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
      startActivityForResult(contentIntent, 1);
    } else {
      EasyPermissions.requestPermissions(IssueReportActivity.this, "", 2, perms);
    }
  }

  /**
   * Serializes the report once and uses that exact string as both the JSON body and the input of
   * the signature header, so body and signature always come from the same text.
   */
  private void uploadTechnicalIssue(Boolean isProductionServer, TechnicalIssueReport report, Callback callback) {

    String basePath = isProductionServer ? "https://feedback.example" : "https://feedback-test.example";
    String reportUrl = basePath.concat("/feedback-hub/api/v1/report/technicalIssue");
    // Shared client, created lazily on first use
    if (RequestSigner.httpClient == null) {
      // Double-checked creation under the OkHttpClient class lock, the same lock the file upload
      // uses, so both requests share one client.
      synchronized (OkHttpClient.class) {
        if (RequestSigner.httpClient == null) {
          RequestSigner.httpClient = new OkHttpClient();
        }
      }
    }
    OkHttpClient client = RequestSigner.httpClient;
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.disableHtmlEscaping();
    String json = gsonBuilder.create().toJson(report);
    String payload = RequestSigner.buildPayload(json, isProductionServer);
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    Request request = new Request.Builder()
        .url(reportUrl)
        .addHeader("Patronus-Signature-Header", payload)
        .post(requestBody)
        .build();
    Call call = client.newCall(request);
    // Sent asynchronously through the Firebase performance wrapper, which hands the outcome to the
    // given callback.
    FirebasePerfOkHttpClient.enqueue(call, callback);
  }

  @Override
  public final void onResume() {
    super.onResume();
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  /**
   * Builds a bottom sheet whose first row is the list title and whose following rows are the
   * options. The row at the stored index is shown as selected, so -1 selects none. Each option row
   * carries its index, and its second flag is false only for the last option.
   */
  public static void showOptionDialog(IssueReportActivity activity, List<String> options, boolean isTypeIssueSelected) {
    ArrayList<DialogResult> dialogResults = new ArrayList<>();
    int selectedIndex;
    if(isTypeIssueSelected) {
      dialogResults.add(new DialogResult.MessageDialogResult(activity.getResources().getString(R.string.label_type_of_issue)));
      selectedIndex = activity.issueTypeIndex;
    } else {
      dialogResults.add(new DialogResult.MessageDialogResult(activity.getResources().getString(R.string.label_feature_with_issue)));
      selectedIndex = activity.featureTypeIndex;
    }

    for (int i = 0; i < options.size(); i++) {
      dialogResults.add(new DialogResult.ConfirmDialogResult(selectedIndex == i, i != options.size() - 1, options.get(i), i));
    }

    IssueReportDialogHandler dialogHandler = new IssueReportDialogHandler(activity);

    ArrayList<DialogResult> list = new ArrayList<>();
    list.clear();
    // The rows are copied into the adapter's own item list before the adapter is attached to the
    // list view.
    list.addAll(dialogResults);
    ListOptionDialogAdapter adapter = new ListOptionDialogAdapter();
    adapter.items.clear();
    adapter.items.addAll(list);
    adapter.notifyDataSetChanged();

    OptionListView listView = new OptionListView(activity, null);
    listView.setAdapter(adapter);
    OptionListView.setListener(listView, dialogHandler);

    BottomSheet.Builder builder = new BottomSheet.Builder(activity, R.style.StyleDialog);
    builder.cancelable = true;
    builder.customView = listView;
    // The list view is both the sheet's content and its listener, and it receives the built dialog
    // through setDialog before show.
    builder.listener = listView;
    BottomSheet dialog = builder.build();

    Point screenSize = ScreenHelper.getScreenSize(ShopeeApplication.instance);

    // Screens no taller than 16:9 get the dialog limited to three quarters of the height
    if ((float) screenSize.y / screenSize.x <= 1.7777778F) {
      // For 1080x1920 the ratio is about 1.778, not above the limit, so the window becomes full
      // width and 1440 pixels tall. For 1080x2340 the ratio is about 2.17, and the sheet keeps its
      // default size.
      int w = ShopeeApplication.instance.getResources().getDisplayMetrics().widthPixels;
      int h = ShopeeApplication.instance.getResources().getDisplayMetrics().heightPixels;
      dialog.getWindow().setLayout(w, h * 3 / 4);
    }

    listView.setDialog(dialog);
    dialog.show();
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result of the picker request (code 1) that carries data is handled.
    if (resultCode != RESULT_OK || requestCode != 1 || data == null) {
      return;
    }
    Uri selectedUri = data.getData();

    // The size is read from the file itself for file URIs and from an opened descriptor for
    // content URIs. Any other scheme, or a failure while opening, leaves it at 0.
    long fileSize = 0L;
    if ("file".equals(selectedUri.getScheme())) {
      File file = new File(selectedUri.getPath());
      fileSize = file.length();
    } else if ("content".equals(selectedUri.getScheme())) {
      try {
        ParcelFileDescriptor goal = this.getContentResolver().openFileDescriptor(selectedUri, "r");
        fileSize = goal.getStatSize();
        goal.close();
      } catch (Exception e) {
        //ignore
      }
    }
    // The limit is 4 * 1024 * 1024 + 512 * 1024 = 4,718,592 bytes (4.5 MiB). A larger file gets a
    // toast and is not uploaded.
    if (fileSize > 4 * 1024 * 1024 + 512 * 1024) {
      new ToastBuilder(getResources().getString(R.string.text_file_size_exceeds_limit), R.drawable.ic_notice_error).show();
      return;
    }

    // A size of 0, which includes the unknown-size cases above, ends silently.
    if (fileSize == 0) {
      return;
    }

    // Show the loading indicator after a short delay
    loadingDialog.dismissed = false;
    // The indicator is posted to appear 400 ms later.
    ThreadManager2.getInstance().postDelayed(new LoadingShowRunnable(loadingDialog), 400);

    Callback callback = new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            loadingDialog.hide();
            new ToastBuilder(getResources().getString(R.string.text_failed_to_upload), R.drawable.ic_notice_error).show();
          }
        });
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // The indicator is hidden for every response, successful or not.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            loadingDialog.hide();
          }
        });
        if (response.code() == 200) {
          // The body is read here on the network thread, before posting to the UI thread, because
          // string() performs I/O and also closes the body.
          final String result = response.body().string();
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              File file = new File(FilePathResolver.getFilePath(IssueReportActivity.this, selectedUri));
              // The last entry, the add tile, is replaced by the file's name, and a new add tile
              // is added only while fewer than three entries remain. For example, [a, ""] becomes
              // [a, b, ""], while [a, b, ""] becomes [a, b, c] with no add tile.
              imagePaths.remove(imagePaths.size() - 1);
              imagePaths.add(file.getName());
              if (imagePaths.size() < 3) {
                imagePaths.add("");
              }
              try {
                JSONObject jso = new JSONObject(result);
                // The server id is read from the numeric "data" field. If the response is not such
                // JSON, the name is still shown but no id is stored.
                long id = jso.getLong("data");
                uploadedIds.add(id);
              } catch (JSONException e) {
                // ignore
              }
              albumAdapter.filePaths = imagePaths;
              albumAdapter.notifyDataSetChanged();
            }
          });
        } else {
          response.close();
        }
      }
    };

    // The upload uses the same host choice as the report. The feedback id, already URL-encoded in
    // onCreate, is appended as a query parameter.
    String basePath = isProductionServer ? "https://feedback.example" : "https://feedback-test.example";
    try {
      String uploadPath = basePath.concat("/feedback-hub/api/v1/document/upload?feedbackId=").concat(feedbackId);
      if (RequestSigner.httpClient == null) {
        synchronized (OkHttpClient.class) {
          if (RequestSigner.httpClient == null) {
            RequestSigner.httpClient = new OkHttpClient();
          }
        }
      }
      OkHttpClient client = RequestSigner.httpClient;
      // The picked URI is resolved to a file path so the file can be sent as an octet-stream
      // multipart part named "file" and hashed for the signature.
      File file = new File(FilePathResolver.getFilePath(IssueReportActivity.this, selectedUri));
      RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
      MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", file.getName(), requestBody)
          .build();
      // The signed text is the hex digest of the file followed by the feedback id in double
      // quotes, in the form <hex>"<id>".
      String sign = RequestSigner.buildPayload(
          DigestUtil.toHex(RequestSigner.hashFile(file)) + "\"" + feedbackId + "\"", isProductionServer);
      Request request = new Request.Builder()
          .url(uploadPath)
          .addHeader("Patronus-Signature-Header", sign)
          .post(body)
          .build();
      Call call = client.newCall(request);
      FirebasePerfOkHttpClient.enqueue(call, callback);
    } catch (Exception e) {
      loadingDialog.hide();
      new ToastBuilder(getResources().getString(R.string.text_failed_to_upload), R.drawable.ic_notice_error).show();
    }
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The permission result is passed on to EasyPermissions together with this activity.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }
}
