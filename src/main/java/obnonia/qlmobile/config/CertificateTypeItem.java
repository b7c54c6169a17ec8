package obnonia.qlmobile.config;

/**
 * A holder type of the fund account form; typeFlag 0 takes the personal certificate types,
 * others the institution ones.
 */
public class CertificateTypeItem {
    public String name;
    public int typeFlag;

    public CertificateTypeItem(String name, int typeFlag) {
        this.name = name;
        this.typeFlag = typeFlag;
    }

    @Override
    public String toString() {
        return name;
    }
}
