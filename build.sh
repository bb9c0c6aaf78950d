#!/bin/bash
# Builds the app and runs its test under Robolectric.
set -e
command -v aapt2 >/dev/null || { apt-get update && apt-get install -y aapt; }
mkdir -p target/res && cd target
npm i -s --prefix . @capacitor/android@6.2.1
C=node_modules/@capacitor/android/capacitor/src/main
d() { echo "<dependency><groupId>$1</groupId><artifactId>$2</artifactId><version>$3</version><type>${4-jar}</type></dependency>"; }
{ echo "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version>
<dependencyManagement><dependencies>$(d androidx.lifecycle lifecycle-common 2.6.1)</dependencies></dependencyManagement><dependencies>"
while IFS=: read g a v t; do d $g $a $v $t; done <<L
androidx.appcompat:appcompat:1.6.1:aar
androidx.coordinatorlayout:coordinatorlayout:1.2.0:aar
androidx.webkit:webkit:1.12.1:aar
org.apache.cordova:framework:10.1.1:aar
org.robolectric:android-all:14-robolectric-10818077
org.robolectric:robolectric:4.18.1
junit:junit:4.13.2
L
echo '</dependencies></project>'; } > pom.xml
mvn -q dependency:copy-dependencies -DoutputDirectory=lib
for f in lib/*.aar; do unzip -qo $f -d ${f%.aar}; done
P=$(grep -ho 'package="[^"]*' lib/*/AndroidManifest.xml | cut -c10- | paste -sd:)
for x in lib/*/ $C ../src/main; do [ ! -d $x/res ] || aapt2 compile -o res/${x//[.\/]}.zip --dir $x/res; done
echo fun.melsaza.app:xml/config = 0x7f100000 > ids
aapt2 link -o app.apk -I lib/android-all-*.jar --manifest ../src/main/AndroidManifest.xml -A ../src/main/assets -A $C/assets \
  --stable-ids ids --java gen --custom-package com.getcapacitor.android --extra-packages $P res/*.zip
T=classes/com/android/tools; mkdir -p $T
echo android_resource_apk=$PWD/app.apk > $T/test_config.properties
CP=classes:../src/test/resources:$(ls lib/*.jar lib/*/classes.jar | tr '\n' :)
javac -d classes -cp $CP $(find ../src $C/java gen -name '*.java')
java -cp $CP org.junit.runner.JUnitCore fun.melsaza.app.MainActivityTest
