/*
 * Dialog in the SelfUpdateDialog style that inflates wkd_dialog_upgrade in onCreate. It declares
 * eight @Bind view fields, which the generated UpgradeDialog$$ViewBinder assigns when ButterKnife
 * binds this dialog.
 */
package com.pelnolio.TvButler.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnolio.TvButler.R;

public class UpgradeDialog extends Dialog {

    /**
     * Set only by the two-argument constructor and stays false with the one-argument one.
     */
    private boolean hasUpgrade;
    /**
     * Null unless the two-argument constructor is used.
     */
    private Context context;
    private Handler handler;

    @Bind(R.id.wkd_txt_update_info)
    TextView wkdTxtUpdateInfo;
    @Bind(R.id.wkd_update_scrollview)
    ScrollView wkdUpdateScrollview;
    @Bind(R.id.wkd_update_sure)
    Button wkdUpdateSure;
    @Bind(R.id.wkd_update_cancel)
    Button wkdUpdateCancel;
    @Bind(R.id.linear_tips_upgrade)
    LinearLayout linearTipsUpgrade;
    @Bind(R.id.wkd_update_back)
    Button wkdUpdateBack;
    @Bind(R.id.linear_no_upgrade)
    LinearLayout linearNoUpgrade;
    @Bind(R.id.linear_check_upgrade)
    LinearLayout linearCheckUpgrade;

    /**
     * Applies the SelfUpdateDialog style, leaving context null and hasUpgrade false.
     */
    public UpgradeDialog(@NonNull Context context) {
        super(context, R.style.SelfUpdateDialog);
    }

    /**
     * Chains to the one-argument constructor so the style is applied in one place, then records
     * the context and the flag.
     */
    public UpgradeDialog(Context context, boolean hasUpgrade) {
        this(context);
        this.context = context;
        this.hasUpgrade = hasUpgrade;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide every id the generated binder requires.
        setContentView(R.layout.wkd_dialog_upgrade);
    }
}
