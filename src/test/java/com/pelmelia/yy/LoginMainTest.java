package com.pelmelia.yy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginMainTest extends StandInRun {

    private static LoginActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pelmelia.yy", LoginActivity.class.getName());
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    @Test
    public void loginWithoutPasswordOpensMain() {
        LoginActivity login = launch();
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = open(login, MainActivity.class);
        assertEquals(main.getString(R.string.xbyy1), ((android.widget.Button) main.findViewById(R.id.btn_xbyy1)).getText().toString());
    }
}
