package AddLoyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Billing.BillHeader;
import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import support.TestDb;

/** Add loyalty to a bill already finalized today, as MDIMain runs it. */
public class AddLoyaltyTest {

    @Test
    public void addsPointsOnceToPosAndHeadOffice() throws Exception {
        TestDb.reset();
        assertTrue(ConnectionPosDB.getConnectionPosDB().getConnection());
        ConnectionPosDB.setStrPrePointsControler("100:1");  // RUPPORAT: 1 point per 100
        ConnectionPosDB.setStrUSER_ID("cashier");
        BillHeader.setStruser_id("cashier");
        BillHeader.setMachine_no("001");
        BillHeader.setStrsysDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        Statement st = ConnectionPosDB.getConn().createStatement();
        st.executeUpdate("insert into pos_txn_mas (sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,net_amt,inv_status) values ('001','001','001',5,curdate(),'cashier',1249.60,'VALID')");
        st.executeUpdate("insert into pos_loy_cust_sup_mas (sbu_code,loc_code,cust_sup_id,name) values ('001','001','LOY0001','A Customer')");
        st.executeUpdate("insert into pos_loyal_types (sbu_code,loc_code,loyal_type,description) values ('001','001','LOY','Loyalty')");

        AddLoyalty add = new AddLoyalty();
        assertEquals(String.valueOf(add.getException()), 1, add.addPoints("5", "LOY0001"));
        ResultSet rs = st.executeQuery("select points, loyalty_type, mem_id, upd_flg from pos_loyalty_txn where receiptno=5");
        assertTrue(rs.next());
        assertEquals("1249.60 rounds to 1250, 12 whole hundreds", 12.0, rs.getDouble(1), 0.001);
        assertEquals("LOY", rs.getString(2));
        assertEquals("LOY0001", rs.getString(3));
        if (ConnectionRmsDB.getConnectionRmsDB().checkConnection() == 1) {
            assertEquals("T", rs.getString(4));
            ResultSet rms = ConnectionRmsDB.getConn2().createStatement().executeQuery("select count(*) from rms_pos_loyalty_txn where receiptno=5 and mem_id='LOY0001'");
            rms.next();
            assertEquals(1, rms.getInt(1));
        }
        assertEquals("a second addition to the same bill is refused", 0, new AddLoyalty().addPoints("5", "LOY0001"));
    }
}
