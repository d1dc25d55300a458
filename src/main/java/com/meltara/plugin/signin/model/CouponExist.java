/*
 * Gson model whose single boolean status is read through isStatus. Equality and hash depend only
 * on that flag.
 */
package com.meltara.plugin.signin.model;

import com.google.gson.annotations.SerializedName;

public final class CouponExist {
  @SerializedName("status")
  private boolean status;

  public final boolean isStatus() {
    return this.status;
  }

  public boolean equals(Object object) {
    if (this != object) {
      if (!(object instanceof CouponExist)) {
        return false;
      }

      CouponExist other = (CouponExist) object;
      if (this.status != other.status) {
        return false;
      }
    }

    return true;
  }

  public int hashCode() {
    // Maps true to 1 and false to 0, so only two hash values occur.
    return this.status ? 1 : 0;
  }

  public String toString() {
    return "CouponExist(status=" + this.status + ')';
  }
}
