package jText;

import java.io.InputStream;
import java.util.Properties;

/*
 * looks up a connection password by key in textuti.properties, shipped beside this class
 */
public class TextUti {

    /**
     * The file is read again on every call. A key that is not present gives null.
     */
    public String getText(String prm_strKey) throws Exception {
        Properties m_props = new Properties();
        try (InputStream m_in = TextUti.class.getResourceAsStream("textuti.properties")) {
            m_props.load(m_in);
        }
        return m_props.getProperty(prm_strKey);
    }
}
