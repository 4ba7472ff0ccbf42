/*
 * Creates an object from its class name and runs one of its no-argument methods by reflection,
 * reporting 1 on success and 0 on any failure. A shared instance is held in a static field and
 * reached through getExecuter. The last failure is kept for getException.
 */
package Billing;

import java.awt.Frame;
import java.lang.reflect.Constructor;

public class ClassExec {
    private static ClassExec _executer = new ClassExec();
    private Exception _exception;

    public static ClassExec getExecuter() {
        return _executer;
    }

    public static void setExecuter(final ClassExec aExecuter) {
        _executer = aExecuter;
    }

    /**
     * The named class needs a public constructor that takes one java.awt.Frame, and the method
     * must be declared on that class itself with no parameters; prm_Obj_parent is passed to the
     * constructor as the frame. Any result the method returns is discarded.
     */
    public int execute(final String name, final String methodName, final Class prm_parentClass, final Object prm_Obj_parent) {
        Class processObj = null;
        Object obj = null;
        final Class[] classParm = new Class[1];
        classParm[0] = Frame.class;

        final Object[] objectParm = new Object[1];
        objectParm[0] = prm_Obj_parent;
        try {
            processObj = Class.forName(name);
            final Constructor co = processObj.getConstructor(classParm);
            obj = co.newInstance(objectParm);
            Class.forName(name).getDeclaredMethod(methodName, null).invoke(obj, null);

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
}
