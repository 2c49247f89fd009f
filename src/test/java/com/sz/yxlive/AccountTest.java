/*
 * Drives the account screens under Robolectric against the test backend that AppTestCase supplies
 * through server, start, type, click, waitFor and settle. Each test opens the needed activities
 * and types into fields by id. It checks the outcome through toasts, dialogs, started intents,
 * App's stored login, and the captcha and SMS codes the server issued. Work that needs the server
 * is awaited with waitFor; checks made right after a click expect an answer without waiting.
 */
package com.sz.yxlive;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sz.yxlive.bean.LocalModel;
import com.sz.yxlive.function.HomeActivity;
import com.sz.yxlive.function.common.LoginActivity;
import com.sz.yxlive.function.common.RegisterActivity;
import com.sz.yxlive.function.common.SettingActivity;
import com.sz.yxlive.function.my.MyAddressActivity;
import com.sz.yxlive.function.my.ResetPasswordActivity;
import com.sz.yxlive.function.shopcart.ShopCartFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J03 update check, J04 log in, J05 register, J06 forgot password, J07 change password, J08 settings. */
public class AccountTest extends AppTestCase {

    /**
     * Pops the next started intent off the application's queue, so each call returns a different
     * intent or null.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void newerVersionOffersAForcedUpdateAndInstallsTheDownload() {
        // Version 2 with the forced flag must bring up a dialog that can't be cancelled.
        server.publishVersion(2, true);
        initData();
        start(HomeActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_update_tv_content)).getText().toString().contains("修复已知问题"));
        assertFalse(shadowOf(dialog).isCancelable());
        // The first install click runs with failing(".apk") in effect. The test then waits for a
        // dialog other than this one, expecting this one closed and the new one showing.
        failing(".apk");
        dialog.findViewById(R.id.dialog_update_tv_install).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        // failing() with no argument precedes the second attempt, which must end in an install
        // intent.
        failing();
        assertFalse(dialog.isShowing());
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue("the install is offered again", again.isShowing());
        again.findViewById(R.id.dialog_update_tv_install).performClick();
        waitFor(() -> {
            // peek leaves the intent queued so nextStarted below can take it.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && "application/vnd.android.package-archive".equals(i.getType());
        });
        Intent install = nextStarted();
        // The intent's last path segment names the file under the parent of the external cache
        // dir; a non-empty file shows the download was written.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalCacheDir().getParentFile(),
                install.getData().getLastPathSegment());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void currentVersionShowsNoUpdate() {
        // No publishVersion here, so the check must show no dialog.
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.act_setting_rl_version);
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.act_setting_tv_versionInfo)).getText().toString());
    }

    @Test
    public void loginStoresTheUserAndTellsTheHomeScreen() {
        initData();
        HomeActivity home = start(HomeActivity.class);
        login("13800000001", "a123456");
        LocalModel user = App.getLocalModel();
        assertEquals("张三", user.getName());
        assertNotNull(user.getToken());
        settle();
        // The push alias must equal the user's sendId once the login work settles.
        assertEquals(user.getSendId(), JPushInterface.getAlias());
        assertEquals("张三", ((TextView) home.findViewById(R.id.nicheng_real)).getText().toString());

        // A separate LoginActivity taken through its whole lifecycle must no longer be registered
        // on EventBus after destroy.
        ActivityController<LoginActivity> closed = Robolectric.buildActivity(LoginActivity.class).setup();
        closed.pause().stop().destroy();
        assertFalse("a closed screen hears no more events", EventBus.getDefault().isRegistered(closed.get()));
    }

    @Test
    public void loginChecksItsInputBeforeAskingAndShowsTheServersAnswer() {
        LoginActivity login = start(LoginActivity.class);
        // A ten-digit phone, then a five-character password: each is refused by a toast at once.
        type(login, R.id.act_login_cet_phone, "1380000000");
        type(login, R.id.act_login_cet_password, "a123456");
        click(login, R.id.act_login_tv_login);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.act_login_cet_phone, "13800000001");
        type(login, R.id.act_login_cet_password, "a1234");
        click(login, R.id.act_login_tv_login);
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        type(login, R.id.act_login_cet_password, "wrong12");
        click(login, R.id.act_login_tv_login);
        // A well-formed but wrong password goes to the server, so its toast is awaited.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(App.isLogin());
    }

    /**
     * Fills the register screen up to, but not including, submit; type 1 registers and type 0
     * resets a password. It waits for the captcha to exist, then for the SMS code the server
     * issues to that phone.
     */
    private RegisterActivity fillRegister(int type, String phone, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("type", type);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        waitFor(() -> server.captchaCode() != null);
        settle();
        type(register, R.id.act_register_cet_phone, phone);
        type(register, R.id.act_register_cet_iv_code, server.captchaCode());
        click(register, R.id.act_register_tv_get_verifycode);
        waitFor(() -> server.smsCode(phone) != null);
        type(register, R.id.act_register_cet_password, password);
        type(register, R.id.act_register_cet_verifycode, server.smsCode(phone));
        return register;
    }

    @Test
    public void registerWithTheSmsCodeCreatesAnAccountThatLogsIn() {
        RegisterActivity register = fillRegister(1, "13900000009", "pass123");
        click(register, R.id.act_register_tv_submit);
        // Submitting before ticking the agreement checkbox is refused.
        assertEquals("请勾选注册协议", ShadowToast.getTextOfLatestToast());
        click(register, R.id.act_register_cb);
        click(register, R.id.act_register_tv_submit);
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new account shows it was created.
        login("13900000009", "pass123");
    }

    @Test
    public void smsCodeCountsDownAndAWrongCaptchaIsReplaced() {
        RegisterActivity register = start(RegisterActivity.class);
        waitFor(() -> server.captchaCode() != null);
        settle();
        String first = server.captchaCode();
        type(register, R.id.act_register_cet_phone, "13900000008");
        // Picks whichever of 0000 and 1111 differs from the real captcha, so the answer is surely
        // wrong.
        type(register, R.id.act_register_cet_iv_code, first.equals("0000") ? "1111" : "0000");
        click(register, R.id.act_register_tv_get_verifycode);
        // The wrong answer must make the screen load a new captcha.
        waitFor(() -> server.captchaCode() != null && !server.captchaCode().equals(first));
        settle();

        type(register, R.id.act_register_cet_iv_code, server.captchaCode());
        click(register, R.id.act_register_tv_get_verifycode);
        TextView getCode = register.findViewById(R.id.act_register_tv_get_verifycode);
        // While the countdown runs, the button's text ends in " s" and it can't be tapped.
        waitFor(() -> getCode.getText().toString().endsWith(" s"));
        assertFalse(getCode.isClickable());
        // Advances the main looper by 61 seconds so the countdown can finish and restore the
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        RegisterActivity reset = fillRegister(0, "13800000003", "new1234");
        click(reset, R.id.act_register_tv_submit);
        waitFor(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.act_login_cet_phone, "13800000003");
        // The old password must now be refused.
        type(login, R.id.act_login_cet_password, "c123456");
        click(login, R.id.act_login_tv_login);
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login("13800000003", "new1234");
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        login("13800000003", "c123456");
        ResetPasswordActivity change = start(ResetPasswordActivity.class);
        type(change, R.id.act_reset_password_cet_password, "wrong12");
        type(change, R.id.act_reset_password_cet_newPassword, "next123");
        // Mismatched new passwords are refused at once, without waiting.
        type(change, R.id.act_reset_password_cet_confirm_password, "next124");
        click(change, R.id.act_reset_password_tv_submit);
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.act_reset_password_cet_confirm_password, "next123");
        click(change, R.id.act_reset_password_tv_submit);
        // A wrong old password is refused by the server, so the toast is awaited.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.act_reset_password_cet_password, "c123456");
        click(change, R.id.act_reset_password_tv_submit);
        waitFor(change::isFinishing);
        // Deletes every stored LocalModel before logging in with the new password.
        LocalModel.deleteAll(LocalModel.class);
        login("13800000003", "next123");
    }

    @Test
    public void settingsClearTheCacheAndLogOut() throws Exception {
        initData();
        HomeActivity home = start(HomeActivity.class);
        login("13800000001", "a123456");
        // Puts 2048 bytes in the image disk cache so the shown size isn't zero.
        ImageLoader.getInstance().getDiskCache().save("http://x/y.png", new ByteArrayInputStream(new byte[2048]), null);
        SettingActivity settings = start(SettingActivity.class);
        TextView size = settings.findViewById(R.id.act_setting_tv_cacheSize);
        assertFalse(size.getText().toString().startsWith("0"));
        click(settings, R.id.act_setting_rl_cache);
        ShadowDialog.getLatestDialog().findViewById(R.id.ob_dialog_tv_confirm).performClick();
        // After the clear is confirmed, the size reads 0.0 and the saved entry is gone.
        assertEquals("0.0", size.getText().toString());
        assertNull(ImageLoader.getInstance().getDiskCache().get("http://x/y.png"));

        click(settings, R.id.act_setting_tv_logout);
        assertFalse(App.isLogin());
        assertTrue(settings.isFinishing());
        // Logging out also empties the nickname on the still-open home screen.
        assertEquals("", ((TextView) home.findViewById(R.id.nicheng_real)).getText().toString());
    }

    @Test
    public void anUnknownTokenSendsScreensAndTabsToLogIn() {
        initData();
        login("13800000001", "a123456");
        // Restarts the backend, after which the token from the login above must no longer be known
        // to it.
        server.stop();
        startBackend();
        start(MyAddressActivity.class);
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        initData();
        HomeActivity home = start(HomeActivity.class);
        // The second fragment of the home screen is the cart tab; making it visible must lead to a
        // LoginActivity start.
        Fragment cart = home.getSupportFragmentManager().getFragments().get(1);
        assertTrue(cart instanceof ShopCartFragment);
        cart.setUserVisibleHint(true);
        waitFor(() -> {
            // nextStarted consumes each intent, so other intents started meanwhile are skipped
            // until a LoginActivity shows up.
            Intent i = nextStarted();
            return i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName());
        });
    }
}
