package de.torrino.dxf.file;

import de.torrino.i18n.ResourcedException;

/** DXF exception.
 */
public class DxfException extends ResourcedException
{
    /** Basic constructor.
     * @param message message explaining why this exception occurred.
     */
    public DxfException(final String message)
    {
        // All constructors only forward to ResourcedException, which handles the message and its
        // parameters.
        super(message);
    }



    /** Constructor with message parameters.
     * @param message base message for resource.
     * @param parms message parameters.
     */
    public DxfException(final String message, final Object[] parms)
    {
        super(message, parms);
    }



    /**
     * Constructor with cause.
     * @param cause the throwable causing this exception to occur.
     * @param message message explaining why this exception occurred.
     */
    public DxfException(final Throwable cause, final String message)
    {
        // The cause comes first here, unlike Throwable's message-then-cause order.
        super(cause, message);
    }



    /** Constructor with cause and message parameters.
     * @param cause the throwable causing this exception to occur.
     * @param message base message for resource.
     * @param parms message parameters.
     */
    public DxfException(final Throwable cause, final String message, final Object[] parms)
    {
        super(cause, message, parms);
    }
}
