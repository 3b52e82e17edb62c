/*
 * Classifies a URL by how its parsed path ends, with every suffix to compare fetched from
 * UnityPlayerActivity.adjustValue at call time. isSupportedPath answers yes or no for one suffix.
 * resolveType maps several suffixes to a ResourceType and falls back to IMAGE.
 */
package com.bytedance.sdk.component.adexpress.util;

import android.net.Uri;
import android.text.TextUtils;

import com.unity3d.player.UnityPlayerActivity;

public class UrlTypeResolver {

   /**
    * Returns false for empty input, a null parse result or an empty path. Otherwise it returns
    * true only when the path ends with the suffix that resolveType also counts among its IMAGE
    * endings.
    */
   public static boolean isSupportedPath(String originalUrl) {
      boolean isSupported = false;
      if(!TextUtils.isEmpty(originalUrl)) {
         Uri uri = Uri.parse(originalUrl);
         if(uri == null) {
            return false;
         } else {
            String path = uri.getPath();
            if(TextUtils.isEmpty(path)) {
               return false;
            } else {
               if(path.endsWith(UnityPlayerActivity.adjustValue("40170407"))) {
                  isSupported = true;
               }

               return isSupported;
            }
         }
      } else {
         return false;
      }
   }

   /**
    * IMAGE is the starting value and is returned for an empty url, a null path, an unmatched
    * ending or any Throwable from parsing, so the result is never null.
    */
   public static UrlTypeResolver.ResourceType resolveType(String url) {
      UrlTypeResolver.ResourceType resourceType = UrlTypeResolver.ResourceType.IMAGE;
      if(TextUtils.isEmpty(url)) {
         return resourceType;
      } else {
         try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if(path != null) {
               // The CSS and JS endings are tested before the image list, so a path matching one
               // of them never reaches the later checks.
               if(path.endsWith(UnityPlayerActivity.adjustValue("40131E12"))) {
                  resourceType = UrlTypeResolver.ResourceType.CSS;
               } else if(path.endsWith(UnityPlayerActivity.adjustValue("401A1E"))) {
                  resourceType = UrlTypeResolver.ResourceType.JS;
               } else if(!path.endsWith(UnityPlayerActivity.adjustValue("401A1D06")) && !path.endsWith(UnityPlayerActivity.adjustValue("40170407")) && !path.endsWith(UnityPlayerActivity.adjustValue("40000306")) && !path.endsWith(UnityPlayerActivity.adjustValue("401A1D0409")) && !path.endsWith(UnityPlayerActivity.adjustValue("400708031E")) && !path.endsWith(UnityPlayerActivity.adjustValue("40120011")) && !path.endsWith(UnityPlayerActivity.adjustValue("40190E0E"))) {
                  if(path.endsWith(UnityPlayerActivity.adjustValue("4018190C02"))) {
                     resourceType = UrlTypeResolver.ResourceType.HTML;
                  }
               } else {
                  resourceType = UrlTypeResolver.ResourceType.IMAGE;
               }
            }
         } catch (Throwable ignored) {
         }

         return resourceType;
      }
   }

   public static enum ResourceType {

      /**
       * Each constant carries a string from adjustValue, returned unchanged by getValue.
       */
      HTML(UnityPlayerActivity.adjustValue("1A151515410913081E")),
      CSS(UnityPlayerActivity.adjustValue("1A15151541021416")),
      JS(UnityPlayerActivity.adjustValue("0F001D0D070206111B011E4219430B0613131D131F081E15")),
      IMAGE(UnityPlayerActivity.adjustValue("071D0C060B4E4D"));

      private String value;


      private ResourceType(String value) {
         this.value = value;
      }

      public String getValue() {
         return this.value;
      }
   }
}
