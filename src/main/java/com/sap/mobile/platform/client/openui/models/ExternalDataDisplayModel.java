package com.sap.mobile.platform.client.openui.models;

/**
 * Field backed by a file on disk, exposed as its path.
 */
public interface ExternalDataDisplayModel extends FieldModel
{
    /**
     * getFilePath method returns the disk file path of the external file object
     * represented by the field.
     * @return file path to the external file
     */
    public String getFilePath();
}
