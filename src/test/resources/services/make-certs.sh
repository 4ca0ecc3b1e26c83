#!/bin/sh
# Makes the test certificates (run here; needs openssl and keytool), valid from 2020 to 2049 so that
# no test depends on today's date. agentry-ca is the placeholder trust anchor bundled with the
# client (src/main/assets/Agentry.cer; it also signs stubs/core/server.pem); phone-ca stands for a CA
# in the phone's trust store (phone-trust.p12, password "changeit"). The servers are server.example.com.
set -e
cat > ca.cnf <<'END'
[ca]
default_ca = c
[c]
database = db/index
new_certs_dir = db
serial = db/serial
unique_subject = no
default_md = sha256
policy = p
copy_extensions = copy
[p]
commonName = supplied
organizationName = optional
[anchor]
basicConstraints = critical, CA:TRUE
keyUsage = critical, keyCertSign, cRLSign
[server]
basicConstraints = CA:FALSE
subjectAltName = DNS:server.example.com
END
rm -rf db && mkdir db && : > db/index && echo 01 > db/serial
# sign NAME SUBJECT SIGNER EXTENSIONS START END: NAME.pem (and NAME.key), signed by SIGNER (itself when "self")
sign() {
  [ -f "$1.key" ] || openssl genrsa -out "$1.key" 2048 2>/dev/null
  openssl req -new -key "$1.key" -subj "$2" -out "$1.csr"
  if [ "$3" = self ]; then how="-selfsign -keyfile $1.key"; else how="-cert $3.pem -keyfile $3.key"; fi
  openssl ca -batch -config ca.cnf $how -extensions "$4" -startdate "$5" -enddate "$6" -notext -in "$1.csr" -out "$1.pem" 2>/dev/null
  rm "$1.csr"
}
valid="20200101000000Z 20491231235959Z"
sign agentry-ca "/CN=Placeholder Trust Anchor/O=Example" self anchor $valid
openssl x509 -in agentry-ca.pem -outform der -out ../../../main/assets/Agentry.cer
sign phone-ca "/CN=Test Phone Root/O=Example" self anchor $valid
sign trusted-server "/CN=server.example.com/O=Example" phone-ca server $valid
cat trusted-server.pem phone-ca.pem > trusted-chain.pem
rm -f phone-trust.p12 && keytool -importcert -noprompt -alias phone-ca -file phone-ca.pem -keystore phone-trust.p12 -storetype PKCS12 -storepass changeit >/dev/null 2>&1
sign branded-server "/CN=server.example.com/O=Example" agentry-ca server $valid
cp branded-server.pem ../../../../stubs/core/server.pem
sign expired-server "/CN=server.example.com/O=Example" agentry-ca server 20200101000000Z 20200102000000Z
# the client certificate bundled in the test assets, protected with the test user's password
sign client "/CN=worker/O=Example" agentry-ca server $valid
openssl pkcs12 -export -in client.pem -inkey client.key -out assets/AgentryClient.p12 -passout pass:secret
rm -rf db ca.cnf agentry-ca.pem agentry-ca.key phone-ca.* trusted-server.* branded-server.key expired-server.key client.*
