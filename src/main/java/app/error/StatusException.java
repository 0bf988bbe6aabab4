/*
 * Checked exception that carries a numeric status code with its message; the no-argument
 * constructor leaves the code at zero.
 */
package app.error;

public class StatusException extends Exception {
    private static final long serialVersionUID = 1L;
    public int code;

    public StatusException(){
        super();
    }
    public StatusException(int code,String detailMessage){
        super(detailMessage);
        this.code = code;
    }
    public int getCode(){
        return this.code;
    }
}
