package pe.brisalin.cinemark.net.responses;

/**
 * Fields every push/notification admin reply carries. A call succeeded only when isSuccess is true
 * and status is 200; message tells why otherwise.
 */
public class BaseResponseNottifica {

    private boolean isSuccess;

    private String message;

    private int status;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
