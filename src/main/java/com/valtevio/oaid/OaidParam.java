/*
 * Plain holder of four strings that OaidManager.onOAIDResult fills and passes to IOAIDCallback:
 * the identifier, a certificate file name, a library name and a version. Fields stay null until
 * set, and toString joins decrypted labels with each value wrapped in single quotes.
 */
package com.valtevio.oaid;

import com.common.decrypt_string;

public class OaidParam {
    private String oaid;
    private String assetsFileName;
    private String oaidLibraryName;
    private String oaidVersion;

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAssetsFileName() {
        return assetsFileName;
    }

    public void setAssetsFileName(String assetsFileName) {
        this.assetsFileName = assetsFileName;
    }

    public String getOaidLibraryName() {
        return oaidLibraryName;
    }

    public void setOaidLibraryName(String oaidLibraryName) {
        this.oaidLibraryName = oaidLibraryName;
    }

    public String getOaidVersion() {
        return oaidVersion;
    }

    public void setOaidVersion(String oaidVersion) {
        this.oaidVersion = oaidVersion;
    }

    /**
     * Each field is followed by a single quote and the string ends with a closing brace; null
     * fields print as "null".
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[] {64900, 203, 229, 237, 224, 212, 229, 246, 229, 233, 255, 235, 229, 237, 224, 185, 163}) + oaid + '\'' +
                decrypt_string.decrypt(new int[] {52595, 95, 83, 18, 0, 0, 22, 7, 0, 53, 26, 31, 22, 61, 18, 30, 22, 78, 84}) + assetsFileName + '\'' +
                decrypt_string.decrypt(new int[] {49841, 157, 145, 222, 208, 216, 213, 253, 216, 211, 195, 208, 195, 200, 255, 208, 220, 212, 140, 150}) + oaidLibraryName + '\'' +
                decrypt_string.decrypt(new int[] {58898, 62, 50, 125, 115, 123, 118, 68, 119, 96, 97, 123, 125, 124, 47, 53}) + oaidVersion + '\'' +
                '}';
    }
}
