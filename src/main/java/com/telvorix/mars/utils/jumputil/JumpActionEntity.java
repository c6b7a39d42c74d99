/*
 * Bean that fastjson fills from the JSON text after an openby tag: an action string matched
 * against ActionType, plus its JumpParms. It implements Serializable.
 */
package com.telvorix.mars.utils.jumputil;

import java.io.Serializable;

public class JumpActionEntity implements Serializable{

    private String    action;
    private JumpParms params;

    public String getAction ()
    {
        return action;
    }

    public void setAction (String action)
    {
        this.action = action;
    }

    public JumpParms getParams ()
    {
        return params;
    }

    public void setParams (JumpParms params)
    {
        this.params = params;
    }


}
