package pe.brisalin.cinemark.net.responses;

/**
 * Used by the device to return the installation ID that corresponds to a device ID (GCM, APNS, etc)
 */
public class GetInstallationResponse extends BaseResponse {

    /**
     * Public and also exposed through accessors; the field name is the JSON key.
     */
    public String installationId;

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }
}
