/*
 * Maps each constant to a fixed integer code (1 to 4) and back.
 */
package at.cdes.impl.dao.unionComponent;

public enum CertificateJoinComponent {
    CERTIFICATES(1),
    INVITATIONS(2),
    WITHOUT_CERTIFICATE(3),
    WITHOUT_CERTIFICATE_OlDREQUEST(4);

    private final int value;

    private  CertificateJoinComponent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Checks each code in turn and returns null for any other value, e.g. 5 or 0.
     */
    public static CertificateJoinComponent fromValue(int value) {
        if (value == CERTIFICATES.value)
            return CERTIFICATES;
        if (value == INVITATIONS.value)
            return INVITATIONS;
        if (value == WITHOUT_CERTIFICATE.value)
            return WITHOUT_CERTIFICATE;
        if (value == WITHOUT_CERTIFICATE_OlDREQUEST.value)
            return WITHOUT_CERTIFICATE_OlDREQUEST;
        return null;
    }
}
