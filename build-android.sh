#!/bin/bash
# Run by Maven (generate-sources): unpacks the support library AARs (classes onto the class path,
# res for aapt), makes R and the resource table with Debian's aapt, tells Robolectric where they
# are, and compiles the stand-in of the JHB native key library (stubs/jni) with gcc.
# $1: the JDK home (for jni.h).
set -e
T=target; rm -rf $T/aar; mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/native
S=""; P=""
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename $f .aar); mkdir -p $d; unzip -q -o $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -s $j ] && unzip -qq -o $j -d $T/classes -x 'META-INF/*' || true; done
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res -S stubs/res $S --extra-packages ${P#:}:com.jalnotia.manager2:com.jcodecraeer.xrecyclerview:com.fanwe.zxing \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.sz.yxlive
P
J=${1%/jre}
rm -f $T/generated-sources/r/com/sz/yxlive/Manifest.java  # the app holds its own Manifest.java
gcc -shared -fPIC -I$J/include -I$J/include/linux stubs/jni/jhbjni.c -o $T/native/libjhbjni.so
