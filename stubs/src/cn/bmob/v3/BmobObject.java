// Stand-in for the Bmob SDK's BmobObject: the base of every row class; Gson fills the
// subclass fields from a row by field name.
package cn.bmob.v3;

public class BmobObject {

    /**
     * Only objectId here; the SDK class also carries createdAt and updatedAt.
     */
    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
