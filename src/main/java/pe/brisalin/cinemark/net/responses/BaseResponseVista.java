/*
 * Shared base for replies that carry an integer result and an error description; Result stays 0
 * and ErrorDescription stays null until set.
 */
package pe.brisalin.cinemark.net.responses;

public class BaseResponseVista {

    private int Result;

    private String ErrorDescription;

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public String getErrorDescription() {
        return ErrorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        ErrorDescription = errorDescription;
    }
}
