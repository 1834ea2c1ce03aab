/*
 * Checked exception that wraps a cause with an integer code, read back through getCode.
 */
package privinex.dao;

public class DaoException extends Exception {
    
    private int code;

    public DaoException(int code, Throwable e) {
        super(e);
        this.code = code;
    } 
    
    public int getCode() {
        return code;
    }
}
