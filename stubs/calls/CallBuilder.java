// Stand-in for Play services' TaskApiCall.Builder: the features a call needs and its method key.
package calls;

import app.base.FeatureInfo;

public final class CallBuilder {
   /** A built call, as an api client executes it. */
   public static final class Call {
      public final FeatureInfo[] features;
      public final int methodKey;

      Call(FeatureInfo[] features, int methodKey) {
         this.features = features;
         this.methodKey = methodKey;
      }
   }

   public FeatureInfo[] options;
   public int id;

   public static CallBuilder create() {
      return new CallBuilder();
   }

   public Call build() {
      // Builds without a run action; Play services' builder requires one.
      return new Call(options, id);
   }
}
