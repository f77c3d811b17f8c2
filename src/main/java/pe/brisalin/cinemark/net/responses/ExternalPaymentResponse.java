package pe.brisalin.cinemark.net.responses;

/**
 * Response that contains result of external payment success post.
 */
public class ExternalPaymentResponse {

    /**
     * Primitive int, so a missing Result key reads as 0.
     */
    private int Result;

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }
}
