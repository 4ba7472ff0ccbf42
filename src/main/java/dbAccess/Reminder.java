package dbAccess;

import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class Reminder {
	private ConnectionPosDB _dbConnection = ConnectionPosDB.getConnectionPosDB();
	Timer timer;

	/**
	 * The delay is given in seconds; multiplying by 1000 overflows int above about 2,147,483
	 * seconds. The java.util.Timer thread is not a daemon and keeps running.
	 */
	public Reminder(int seconds, JTextField lbl) {
		timer = new Timer();
		timer.schedule(new RemindTask(lbl), seconds * 1000);
	}

	class RemindTask extends TimerTask {
		JTextField mytxt;

		private RemindTask(JTextField lbl) {
			this.mytxt = lbl;

		}

		// keeps refreshing the field with the database time
		@Override
		public void run() {

			// The loop never ends, so the timer thread is occupied for good; it reads the time and
			// hands the field's update and repaint to the Swing event thread, waiting for each.
			while (true) {
				String DATE_FORMAT_NOW = "HH:mm:ss";
				SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
				final String m_strTime = _dbConnection.getcurrentTime();
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							Rectangle pbarRectinfo = mytxt.getBounds();
							mytxt.setText(m_strTime);
							pbarRectinfo.x = 0;
							pbarRectinfo.y = 0;
							mytxt.paintImmediately(pbarRectinfo);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
