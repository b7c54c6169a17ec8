/*
 * Plain holder of the fund account form's choice lists and the flag for showing the holder-type
 * selection; each list starts empty and nothing here clears it.
 */
package obnonia.qlmobile.config;

import java.util.ArrayList;

/**
 * The fund account form, from section f_1006.
 */
public class OpenAccountConfig {
    public boolean showOrgTypeSelect;
    public ArrayList<CertificateTypeItem> orgTypes = new ArrayList<CertificateTypeItem>();
    public ArrayList<CertItem> typeItems = new ArrayList<CertItem>();
    public ArrayList<CertItem> fundItems = new ArrayList<CertItem>();
    public ArrayList<FundFlagItem> openFlags = new ArrayList<FundFlagItem>();
    public ArrayList<GenderItem> genders = new ArrayList<GenderItem>();
}
