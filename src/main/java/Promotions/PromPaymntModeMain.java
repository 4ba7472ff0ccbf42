/*
 * Checks the bill's current payment modes, a comma-separated string, against the modes a promotion
 * sets. Group name SINGLE requires exactly one current mode equal to the set value; any other name
 * passes when any set mode appears among the current ones. A failing check returns 0 and stores
 * its exception, and validataPaymentMode turns that into false.
 */
package Promotions;

public class PromPaymntModeMain {

	private Exception _exception;
	private String _strGroupName;
	private String _strGroupValue;
	private String _strCurPayModes;

	public boolean validataPaymentMode() {
		try {

			if (_strGroupName.trim().equalsIgnoreCase("SINGLE")) {
				if (validateSingle() == 0) {
					throw new Exception(getException().getMessage());
				}
			}else {
				if (validateMultiple() == 0) {
					throw new Exception(getException().getMessage());
				}
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return false;
		}
	}

	/**
	 * Ignores case and surrounding spaces. For example, current modes CASH,CARD fail as more than
	 * one mode even when CASH is the set value.
	 */
	public int validateSingle() {
		try {

			String[] temp = _strCurPayModes.split(",");

			if (temp.length > 1) {

				throw new Exception("PayMode Condition Fail in " + _strGroupName + " more than 1 pay modes");
			}

			if (!_strGroupValue.trim().equalsIgnoreCase(_strCurPayModes.trim())) {

				throw new Exception("PayMode Condition Fail in " + _strGroupName);
			}

			return 1;

		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;
		}
	}

	/**
	 * Example: set modes CASH,CARD with current mode card pass. Once a match sets the flag it
	 * stays set, since the break ends only the inner loop.
	 */
	public int validateMultiple() {
		try {
			boolean m_boolfound = false;

			String[] temp = _strCurPayModes.split(",");
			String[] group = _strGroupValue.split(",");

			for (int i = 0; i < group.length; i++) {

				for (int j = 0; j < temp.length; j++) {
					if (group[i].trim().equalsIgnoreCase(temp[j].trim())) {
						m_boolfound = true;
					}
					if (m_boolfound) {
						break;
					}
				}

			}

			if (!m_boolfound) {

				throw new Exception("PayMode Condition Fail in " + _strGroupName);
			}

			return 1;

		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;
		}
	}

	public Exception getException() {
		return _exception;
	}

	public String getStrGroupNme() {
		return _strGroupName;
	}

	public void setStrGroupNme(String strGroupNme) {
		this._strGroupName = strGroupNme;
	}

	public void setStrGroupValue(String strGroupValue) {
		this._strGroupValue = strGroupValue;
	}

	public void setStrCurPayModes(String strCurPayModes) {
		this._strCurPayModes = strCurPayModes;
	}

}
