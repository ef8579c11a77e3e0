/*
 * ORMLite table row that stores one JSON result string under a generated id.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class JsonCache {

    /**
     * No-argument constructor that ORMLite needs to build rows it reads back.
     */
    public JsonCache(){}
    public JsonCache(String jsonResult){
        this.jsonResult = jsonResult;
    }
    /**
     * generatedId: the database assigns the id on insert, so a newly built object starts at 0.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String jsonResult;
}
