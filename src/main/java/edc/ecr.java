/*
 * Loads the native libcbaecr.so from the lib folder under the working directory when the class is
 * first initialized, and exposes its static native calls used by libecr's second terminal path. If
 * loading fails, the message is printed and the JVM exits.
 */
package edc;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ecr {
	 static {
	        
	        try {
	    		String strLine="";
	    		strLine = System.getProperty("user.dir")+"//lib//libcbaecr.so";
	    		
	    		System.load(strLine);
	        } catch (UnsatisfiedLinkError e) {
	        	try {
					
	        	System.err.println("Native code library failed to load.  Com Bank  \n" + e);
	            System.exit(1);
	            
	        		throw new Exception("Native code library failed to load. Com Bank   \n");
				} catch (Exception ex) {
					Logger.getLogger(libecr.class.getName()).log(Level.SEVERE, null, ex);
				}
	        }
	    }
	 
	    public static native int Initialize();
	    public static native void Close();
	    	   
	    public static native ecrData ReqBin(int timeout);
	    public static native ecrData DoSale(int transType,String amount);
	    	 
}
