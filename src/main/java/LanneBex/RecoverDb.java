/*
 * Finds the methods of recoverDbCtrl whose names start with "repair" and that return a ResultSet,
 * and calls each of them on one shared controller in name order. Their results are flattened into
 * rows of four strings (table, op, type, text) for a table. A method that returns null adds a
 * single error row instead.
 */
package LanneBex;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/** Runs every repair call of recoverDbCtrl and collects the status rows (table, op, type, text). */
public class RecoverDb {

    public Vector repairAll() throws Exception {
        recoverDbCtrl m_ctrl = new recoverDbCtrl();
        Method[] m_methods = recoverDbCtrl.class.getDeclaredMethods();
        // Sorting by name fixes the call order, because getDeclaredMethods returns methods in no
        // particular order.
        Arrays.sort(m_methods, new Comparator<Method>() {
            public int compare(Method a, Method b) {
                return a.getName().compareTo(b.getName());
            }
        });
        Vector m_vecRows = new Vector();
        for (Method m : m_methods) {
            if (!m.getName().startsWith("repair") || m.getReturnType() != ResultSet.class) {
                continue;
            }
            ResultSet rs = (ResultSet) m.invoke(m_ctrl);
            if (rs == null) {
                Vector m_row = new Vector();
                m_row.add(m.getName());
                m_row.add("repair");
                m_row.add("error");
                // The fourth cell is an empty string when the controller holds no exception.
                m_row.add(m_ctrl.getException() == null ? "" : m_ctrl.getException().getMessage());
                m_vecRows.add(m_row);
                continue;
            }
            // the controller has already moved to the first status row
            do {
                Vector m_row = new Vector();
                for (int i = 1; i <= 4; i++) {
                    m_row.add(rs.getString(i));
                }
                m_vecRows.add(m_row);
            } while (rs.next());
        }
        return m_vecRows;
    }
}
