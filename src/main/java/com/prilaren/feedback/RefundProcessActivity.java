/*
 * Shows the user's refund requests and their progress. onCreate wires the list and buttons,
 * registers for connectivity broadcasts and starts the first load. requestProgress posts the app
 * id and token to the support server, then fills the adapter or shows a network-error toast on the
 * UI thread. The requesting flag allows one load at a time, and runIfAlive drops results that
 * arrive once the screen is finishing or destroyed. A result for request code 1001 triggers a
 * reload.
 */
package com.prilaren.feedback;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feedback.HolderWrapper;
import app.feedback2.FeedbackHelper;
import app.feedback2.NetworkStateReceiver;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.feedback.http.response.ListRefundProgressResponse;
import com.prilaren.feedback.refund.RefundProgressAdapter;
import com.prilaren.utils.JsonUtil;
import com.prilaren.utils.http.ErrorType;
import com.prilaren.utils.http.Http;
import com.velnoza.oldreel.dv.cn.R;

import feedback.ui.RefundProcessClickListener;

import java.util.HashMap;

/**
 * The user's refund requests and how far each has got, with the way to file a new one.
 */
public class RefundProcessActivity extends AppCompatActivity {

    public RefundProgressAdapter progressAdapter;
    public BroadcastReceiver receiver;
    public boolean loaded;
    public boolean destroyed;
    public boolean requesting;
    public boolean completed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_process);
        findViewById(R.id.iv_back).setOnClickListener(new RefundProcessClickListener(this, 0));
        findViewById(R.id.tv_new_refund).setOnClickListener(new RefundProcessClickListener(this, 1));
        RecyclerView list = findViewById(R.id.rv_refunds);
        list.setLayoutManager(new LinearLayoutManager(this));
        progressAdapter = new RefundProgressAdapter();
        list.setAdapter(progressAdapter);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or the
        // registration leaks or unregisterReceiver throws.
        receiver = new NetworkStateReceiver(this, new HolderWrapper(this));
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        requestProgress();
    }

    /** Stops waiting for the network and loads the refund list again. */
    public void stopProcess() {
        // Goes through requestProgress, so it does nothing while a load is already in flight.
        requestProgress();
    }

    /** Loads the refund requests and their progress from the support server. */
    public void requestProgress() {
        // Blocks overlapping loads. The flag is cleared only inside runIfAlive, so once the screen
        // is closing it stays set.
        if (requesting) return;
        requesting = true;
        FeedbackHelper helper = FeedbackHelper.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", helper.appId);
        params.put("token", helper.getToken());
        Http.getInstance().request("https://support.example/guest/list/refund/progress", params, new Http.HttpCallback() {
            @Override
            public void onError(ErrorType errorType, String message) {
                runIfAlive(() -> {
                    requesting = false;
                    Toast.makeText(RefundProcessActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onSuccess(String body) {
                ListRefundProgressResponse response = null;
                try {
                    // A body that fails to parse is logged and leaves response null, which the UI
                    // step below reports the same way as a network failure.
                    response = (ListRefundProgressResponse) JsonUtil.fromJsonType(body, new TypeReference<ListRefundProgressResponse>() {});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied to a final local so the lambda can capture it.
                final ListRefundProgressResponse result = response;
                runIfAlive(() -> {
                    requesting = false;
                    if (result == null) {
                        Toast.makeText(RefundProcessActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    loaded = true;
                    completed = true;
                    // The parsed list is assigned directly, null included; the empty label below
                    // shows for a null or empty list and hides otherwise.
                    progressAdapter.items = result.refundProgress;
                    progressAdapter.notifyDataSetChanged();
                    findViewById(R.id.tv_empty).setVisibility(
                            result.refundProgress == null || result.refundProgress.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }
        });
    }

    private void runIfAlive(Runnable runnable) {
        // Results are dropped once the screen is destroyed or finishing, so no toast or view work
        // reaches a dead activity; runOnUiThread keeps the UI work on the main thread whichever
        // thread the callback arrives on.
        if (destroyed || isFinishing()) return;
        runOnUiThread(runnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, reloads the list when the request code is 1001.
        if (requestCode == 1001) requestProgress();
    }

    @Override
    protected void onDestroy() {
        // Set before unregistering so that callbacks arriving from now on are ignored by
        // runIfAlive.
        destroyed = true;
        if (receiver != null) {
            unregisterReceiver(receiver);
            // Nulling the field makes a repeated onDestroy skip the unregister.
            receiver = null;
        }
        super.onDestroy();
    }
}
