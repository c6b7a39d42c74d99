package cn.yohoutils.Model;

/**
 * Version code and name of the installed package.
 */
public class VersionBaseInfo {

    public int mVerCode;

    public String mVerName;
}
