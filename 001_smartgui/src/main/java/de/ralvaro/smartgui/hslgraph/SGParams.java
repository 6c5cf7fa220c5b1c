/*
 * A process-wide string parameter store with defaults of "100" for the horizontal and vertical
 * zoom. setParameter writes only if the key is absent, setParameterForce always overwrites, and
 * initValue writes only values that checkSetting accepts. The zoom getters read the stored
 * percentages and divide by 100 to give scale factors.
 */
package de.ralvaro.smartgui.hslgraph;

import java.util.Properties;

public class SGParams
{
    public static final String HORIZONTAL_ZOOM = "horizontal_zoom";
    public static final String VERTICAL_ZOOM = "vertical_zoom";
    
    public static final String DEF_HORIZONTAL_ZOOM = "100";
    public static final String DEF_VERTICAL_ZOOM = "100";
    
    /**
     * Declared before the static block, so it is already constructed when that block runs.
     */
    private static SGParams ms_this = new SGParams();
    private Properties m_props = new Properties();

    static
    {
        if ( ms_this == null )
        {
            throw new Error("OvEmbParam failed");
        }
    }

    private SGParams()
    {
        m_props.put(HORIZONTAL_ZOOM,DEF_HORIZONTAL_ZOOM);
        m_props.put(VERTICAL_ZOOM,DEF_VERTICAL_ZOOM);
    }

    public static String getParameter(String p_param)
    {
        // Returns "" for unknown keys; the zoom keys always hold a value from the constructor.
        return ms_this.m_props.getProperty(p_param, "");
    }

    public static void setParameter(String p_param, String p_value)
    {
        // First writer wins, so this cannot change the zoom defaults that are set in the
        // constructor.
        if (ms_this.m_props.getProperty(p_param) == null)
        {
            ms_this.m_props.put(p_param, p_value);
        }
    }

    public static void setParameterForce(String p_param, String p_value)
    {
        ms_this.m_props.put(p_param, p_value);
    }

    static Properties getProperties()
    {
        return ms_this.m_props;
    }
    
    public static void initValue(String p_param, String p_value)
    {
        if (checkSetting(p_param, p_value))
        {
            ms_this.m_props.put(p_param, p_value);
        }
    }

    // Only non-negative numeric zoom values are accepted.
    private static boolean checkSetting(String p_param, String p_value)
    {
        if (p_param == null || p_value == null)
        {
            return false;
        }
        if (p_param.equals(SGParams.HORIZONTAL_ZOOM) || p_param.equals(SGParams.VERTICAL_ZOOM))
        {
            try
            {
                // Parsed only to detect malformed input; the value and the increment are
                // discarded.
                double test = Double.valueOf(p_value).doubleValue();
                test++;
            }
            catch (NumberFormatException ex)
            {
                return false;
            }
            // Negative numbers are rejected, and any key other than the two zoom keys falls
            // through to false, so initValue stores nothing for those keys.
            if (Double.valueOf(p_value) >= 0.0)
            {
                return true;
            }
        }
        return false;
    }

    
    
    
    /**
     * Parsed as Double, so a decimal stored via initValue, such as "150.5", is read as
     * accepted by checkSetting. "150" gives 1.5.
     */
    public static double getGlobalZoomFactorX()
    {
    	return (Double.valueOf(getParameter(HORIZONTAL_ZOOM)).doubleValue() / 100.0);
    }
    public static double getGlobalZoomFactorY()
    {
    	return (Double.valueOf(getParameter(VERTICAL_ZOOM)).doubleValue() / 100.0);
    }
    
    public static void setGlobalZoomFactors(int zoomFactorX, int zoomFactorY)
    {
    	// Bypasses checkSetting; for example, 120 is stored as "120" and then read back as a
    	// factor of 1.2.
    	setParameterForce(HORIZONTAL_ZOOM,new Integer(zoomFactorX).toString());
    	setParameterForce(VERTICAL_ZOOM,new Integer(zoomFactorY).toString());
    }
    
    
    
}
