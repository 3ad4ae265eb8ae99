// Stand-in for Firebase instance id (com.google.firebase.iid), a service that can't run here:
// the result of getInstanceId(), carrying the token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
