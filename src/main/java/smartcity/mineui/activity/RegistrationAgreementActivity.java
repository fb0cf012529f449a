/*
 * Shows the user registration agreement layout, with its title set in onStart.
 */
package smartcity.mineui.activity;

import android.os.Bundle;

import cn.welnovel.R;

public class RegistrationAgreementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_agreement);

    }

    protected void onStart() {
        super.onStart();
        // The title is set only when the base title view exists.
        if (this.tvTitle != null)
            setTextName("示例平台用户注册协议");
    }
}
