package DbScript;
// SKELETON (coordinator): compile-only placeholder, to be replaced by its owner
public class DbScriptCtrl {
    public void setScriptID(int id) { }
    public boolean executeScriptSet() { return true; }
    public Exception getExecption() { return null; }
}
