/*
 * Seeds three extra users whose password and last-login dates are set relative to today. It logs
 * each one in through LoginCtrl.getCheckUser and checks the flags that call sets for password age,
 * days-left warning and user expiry. A second test checks that the manager check rejects a cashier
 * and accepts the manager, which records the manager id in the BillHeader singleton. It also
 * checks that setPosVerAuth stores one row that getPosVersion reads back. Both tests share the
 * connection opened once in setUp.
 */
package Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Billing.BillHeader;
import dbAccess.ConnectionPosDB;
import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import support.SaleRows;
import support.TestDb;

/**
 * The checks LgFrmLoginMain.pwdentered reads from LoginCtrl.getCheckUser (password age against PWDCHG,
 * last login), and the manager bypass of the version gate (LgFrmMgrAuthentication, LoginCtrl.setPosVerAuth).
 */
public class LoginRulesTest {

    @BeforeClass
    public static void setUp() throws Exception {
        // This is set before any AWT class loads, so the login code runs without a display.
        System.setProperty("java.awt.headless", "true");
        TestDb.reset();
        assertTrue(ConnectionPosDB.getConnectionPosDB().getConnection());
        // PWDCHG is 90: one password 90 days old, one 87 days old, one user away for 90 days
        String ins = "insert into pos_users (sbu_code,loc_code,user_id,user_name,passwd,sys_allow,active,expusr,pwddat,lstlog)"
                + " values ('001','001',?,?,md5(?),'1','1','1',curdate() - interval ? day,curdate() - interval ? day)";
        SaleRows.run(ins, "old", "Old Password", "secret1", 90, 0);
        SaleRows.run(ins, "soon", "Expires Soon", "secret1", 87, 0);
        SaleRows.run(ins, "away", "Long Away", "secret1", 0, 90);
    }

    private static LoginCtrl check(String user, String pwd) throws Exception {
        LoginCtrl lc = new LoginCtrl();
        // The password is hashed with Md5 before the lookup, to match the md5() used by the
        // insert. The user id is the assertion message, so a failing seed is named.
        assertTrue(user, lc.getCheckUser(user, new Md5(pwd).getStringDigest()));
        return lc;
    }

    @Test
    public void passwordAgeAndLastLoginDecideResetWarningAndExpiry() throws Exception {
        LoginCtrl fresh = check("cashier", "cashier1");
        assertEquals("valid", fresh.getStrPasswdDate());
        assertEquals("noexp", fresh.getStrLastLogin());
        assertEquals("valid", fresh.getStrUserExpire());
        // getCheckUser copies the user's sys_allow into a ConnectionPosDB static, read here as
        // "1".
        assertEquals("1", ConnectionPosDB.getStrSYS_ALLOW());

        assertEquals("reset", check("old", "secret1").getStrPasswdDate());
        LoginCtrl soon = check("soon", "secret1");
        assertEquals("valid", soon.getStrPasswdDate());
        assertEquals("the warning counts the days left", "3", soon.getStrLastLogin());
        assertEquals("expire", check("away", "secret1").getStrUserExpire());

        assertFalse("a wrong password finds no user", new LoginCtrl().getCheckUser("cashier", new Md5("cashier2").getStringDigest()));
    }

    @Test
    public void onlyAManagerCanLetAnOlderJarPastTheVersionGate() throws Exception {
        LgMgrAuthenticationCtrl auth = new LgMgrAuthenticationCtrl();
        assertFalse("a cashier is no manager", auth.validateManger("cashier", new Md5("cashier1").getStringDigest()));
        assertTrue(String.valueOf(auth.getException()), auth.validateManger("manager", new Md5("manager1").getStringDigest()));
        assertEquals("manager", BillHeader.getBillHeader().getStrMngId());

        // what VersionValidate stores after the bypass; the next login of that user skips the gate
        LoginCtrl lc = new LoginCtrl();
        // setPosVerAuth returns 1 when it stores the row. getPosVersion then reports the
        // authorising manager and the cashier let through.
        assertEquals(1, lc.setPosVerAuth("manager", "cashier", "0.9", ConnectionPosDB.getDate()));
        JSONObject ver = lc.getPosVersion();
        assertEquals("1.0", ver.get("vernum"));
        assertEquals("manager", ver.get("authid"));
        assertEquals("cashier", ver.get("autusr"));
    }
}
