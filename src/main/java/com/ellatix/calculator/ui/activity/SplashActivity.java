package com.ellatix.calculator.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorretec.config.AgreementDialog;
import com.lorretec.config.PreferenceUtil;
import androidx.fragment.app.FragmentActivity;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

@Metadata(
   mv = {1, 4, 0},
   bv = {1, 0, 3},
   k = 1,
   d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\t\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u0012\u0010\u0004J\u000f\u0010\u0003\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u000f\u0010\u0005\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0004J\u0019\u0010\b\u001a\u00020\u00022\b\u0010\u0007\u001a\u0004\u0018\u00010\u0006H\u0014\u00a2\u0006\u0004\b\b\u0010\tR$\u0010\u0011\u001a\u0004\u0018\u00010\n8\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u000b\u0010\f\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010\u00a8\u0006\u0013"},
   d2 = {"Lcom/ellatix/calculator/ui/activity/SplashActivity;", "Lcom/lorretec/x/k2;", "Lcom/lorretec/x/y72;", "v0", "()V", "s0", "Landroid/os/Bundle;", "savedInstanceState", "onCreate", "(Landroid/os/Bundle;)V", "Lcom/lorretec/x/h11;", "A", "Lcom/lorretec/x/h11;", "t0", "()Lcom/lorretec/x/h11;", "u0", "(Lcom/lorretec/x/h11;)V", "splashDialog", "<init>", "app_release"}
)
public final class SplashActivity extends FragmentActivity {
    private HashMap _$_findViewCache;
    @Nullable
    private AgreementDialog splashDialog;

    private final void startMain() {
        this.startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

    private final void showAgreementDialog() {
        // 同意协议：记录不再显示并进入主页
        final class OnAgree extends Lambda implements Function0 {
            public final void accept() {
                PreferenceUtil.put("sp_is_show_agreement", Boolean.FALSE);
                startMain();
            }

            @Override
            public Object invoke() {
                accept();
                return Unit.INSTANCE;
            }

            public OnAgree() {
                super(0);
            }
        }
        // 不同意协议：直接退出
        final class OnDecline extends Lambda implements Function0 {
            public final void decline() {
                SplashActivity.this.finish();
            }

            @Override
            public Object invoke() {
                decline();
                return Unit.INSTANCE;
            }

            public OnDecline() {
                super(0);
            }
        }
        AgreementDialog dialog = new AgreementDialog(this, new OnAgree(), new OnDecline());
        this.splashDialog = dialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    @Nullable
    public final AgreementDialog getSplashDialog() {
        return this.splashDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.ellatix.calculator.R.layout.activity_splash);
        ImageView ivBg = (ImageView)this._$_findCachedViewById(com.ellatix.calculator.R.id.ivBg);
        Runnable runnable = new Runnable() {
            public final void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                Boolean isShowAgain = PreferenceUtil.get("sp_is_show_agreement", true);
                if (isShowAgain) {
                    showAgreementDialog();
                } else {
                    startMain();
                }
            }
        };
        ivBg.postDelayed(runnable, 3000L);
    }

    public final void setSplashDialog(@Nullable AgreementDialog dialog) {
        this.splashDialog = dialog;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap map = this._$_findViewCache;
        if (map != null) {
            map.clear();
        }

    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
